// Stand-in for Unity Ads 3.x Monetization's UnityMonetization: no content is ever fetched, so
// initialize() tells the listener nothing, no placement is ever ready, and a placement's content is
// the "no fill" kind.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {
    private UnityMonetization() {}

    /** A placement's state; the stand-in's placements never change theirs, so none is named. */
    public enum PlacementContentState {
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener,
                                  boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return new PlacementContent(placementId, "NO_FILL");
    }
}
