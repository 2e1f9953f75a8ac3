// Stand-in for ExoPlayer 2.9's ExoPlaybackException: a playback failure (the stand-in player, which
// decodes nothing, never fails).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException() {}
}
