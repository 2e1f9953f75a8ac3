// Stand-in for ExoPlayer 2.9's MediaSource: media a player is prepared with. The stand-in player
// decodes nothing, so a source carries nothing it reads.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
