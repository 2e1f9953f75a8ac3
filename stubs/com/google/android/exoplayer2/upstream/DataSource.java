// Stand-in for ExoPlayer 2.9's DataSource: where media bytes are read from (the stand-in player
// reads none).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    /** Makes data sources. */
    interface Factory {
    }
}
