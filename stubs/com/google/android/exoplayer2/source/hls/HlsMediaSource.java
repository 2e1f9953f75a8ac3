// Stand-in for ExoPlayer 2.9's HlsMediaSource: an HLS stream at a URI.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    private HlsMediaSource() {}

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * All arguments are ignored, whereas ExoPlayer's source would load this playlist.
         */
        public HlsMediaSource createMediaSource(Uri playlistUri, Handler eventHandler,
                                                MediaSourceEventListener eventListener) {
            return new HlsMediaSource();
        }
    }
}
