// Stand-in for ExoPlayer 2.9's CacheDataSourceFactory: reads through a cache, filling it from the
// upstream source (the stand-in player reads nothing).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
    }
}
