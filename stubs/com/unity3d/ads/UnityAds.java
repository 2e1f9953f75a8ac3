// Stand-in for Unity Ads' UnityAds: here only the way a shown ad ended.
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {}

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }
}
