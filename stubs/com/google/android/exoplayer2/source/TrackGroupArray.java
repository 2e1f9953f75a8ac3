// Stand-in for ExoPlayer 2.9's TrackGroupArray: the tracks of the media, as told to
// Player.EventListener (the stand-in player reads no media, so it tells of none).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {}
}
