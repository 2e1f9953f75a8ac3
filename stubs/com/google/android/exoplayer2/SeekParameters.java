// Stand-in for ExoPlayer 2.9's SeekParameters: how a seek may snap to a key frame.
package com.google.android.exoplayer2;

public final class SeekParameters {
    public static final SeekParameters CLOSEST_SYNC = new SeekParameters();

    private SeekParameters() {}
}
