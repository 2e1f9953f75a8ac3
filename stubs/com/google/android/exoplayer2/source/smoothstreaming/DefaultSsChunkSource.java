// Stand-in for ExoPlayer 2.9's DefaultSsChunkSource: where a SmoothStreaming source reads its chunks.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {
    private DefaultSsChunkSource() {}

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
