// Stand-in for ExoPlayer 2.9's HttpDataSource: a data source reading over HTTP.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    /** Makes HTTP data sources. */
    interface Factory extends DataSource.Factory {
    }
}
