// Stand-in for ExoPlayer 2.9's Cache: a store of media bytes already read.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
