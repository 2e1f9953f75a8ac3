// Stand-in for ExoPlayer 2.9's MediaSourceEventListener: loading events of a media source (the
// stand-in sources load nothing, so they have none to tell).
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
