// Stand-in for ExoPlayer 2.9's DefaultDashChunkSource: where a DASH source reads its chunks.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {
    private DefaultDashChunkSource() {}

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
