// Stand-in for ExoPlayer 2.9's PlaybackParameters: the speed and pitch a player plays at, as told to
// Player.EventListener (the stand-in player never changes them).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {}
}
