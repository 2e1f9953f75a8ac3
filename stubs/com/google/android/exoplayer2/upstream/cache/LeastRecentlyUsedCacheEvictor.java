// Stand-in for ExoPlayer 2.9's LeastRecentlyUsedCacheEvictor: keeps a cache under a size by dropping
// what was used longest ago (the stand-in cache never holds anything).
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
