// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory: reads over HTTP (the stand-in player
// reads nothing, so no request is made).
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }
}
