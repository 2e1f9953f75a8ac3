// Stand-in for ExoPlayer 2.9's PlayerView: the view (placed from layout XML) a player shows in. The
// stand-in player renders nothing, so the view stays empty; it keeps its player and when to show
// buffering, and has no controller to show or hide.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private int showBuffering;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void hideController() {
    }

    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
    }
}
