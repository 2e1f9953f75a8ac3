// Stand-in for ExoPlayer 2.9's TrackSelectionArray: the tracks chosen to play, as told to
// Player.EventListener (the stand-in player reads no media, so it tells of none).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {}
}
