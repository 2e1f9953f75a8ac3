// Stand-in for Facebook Audience Network's AudienceNetworkAds: the SDK's set-up, which here only
// records that it ran. No separate ads process is ever started.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** The stand-in runs no ads process of its own, so no process of the app is one. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
