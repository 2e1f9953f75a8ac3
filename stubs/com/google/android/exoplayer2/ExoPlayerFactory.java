// Stand-in for ExoPlayer 2.9's ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        // The context is ignored and no renderers are built, unlike in ExoPlayer.
        return new SimpleExoPlayer();
    }
}
