// Stand-in for Unity Ads 3.x Monetization's IShowAdListener.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public interface IShowAdListener {
    void onAdStarted(String placementId);

    void onAdFinished(String placementId, UnityAds.FinishState finishState);
}
