// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter: estimates bandwidth from the bytes data sources
// read (the stand-in player reads none, so there is nothing to estimate).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
