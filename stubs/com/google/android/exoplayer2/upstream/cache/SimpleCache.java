// Stand-in for ExoPlayer 2.9's SimpleCache: a cache of media bytes in a folder. The stand-in player
// reads nothing, so the cache stays empty and the folder is not touched.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
    }
}
