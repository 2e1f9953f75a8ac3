// Stand-in for Facebook Audience Network's AdOptionsView: the ad-choices view of a native ad, here
// an empty view (no ad ever loads, so it has no options to offer).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
