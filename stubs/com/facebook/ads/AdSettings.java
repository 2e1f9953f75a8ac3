// Stand-in for Facebook Audience Network's AdSettings. Test devices matter only to ads that are
// served, and none is, so they are not kept.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {}

    public static void addTestDevice(String deviceIdHash) {
    }
}
