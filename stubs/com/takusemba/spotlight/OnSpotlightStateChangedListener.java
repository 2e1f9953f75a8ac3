// Stand-in for Spotlight 1.x's OnSpotlightStateChangedListener (com.takusemba.spotlight).
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
