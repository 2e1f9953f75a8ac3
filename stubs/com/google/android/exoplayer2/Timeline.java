// Stand-in for ExoPlayer 2.9's Timeline: the structure of the media played, as told to
// Player.EventListener (the stand-in player reads no media, so it tells of none).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
