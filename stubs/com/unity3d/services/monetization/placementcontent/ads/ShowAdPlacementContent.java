// Stand-in for Unity Ads 3.x Monetization's ShowAdPlacementContent: an ad placement whose ad never
// loaded, so show() ends at once with FinishState.ERROR (told on the main thread).
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.misc.Utilities;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, IShowAdListener listener) {
        Utilities.runOnUiThread(() -> listener.onAdFinished(getPlacementId(), UnityAds.FinishState.ERROR));
    }
}
