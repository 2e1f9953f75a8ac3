// Stand-in for Facebook Audience Network's AudienceNetworkAds: the SDK's set-up, with nothing to set
// up here (no SDK is loaded). No separate ads process is ever started.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
    }

    /** The stand-in runs no ads process of its own, so no process of the app is one. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
