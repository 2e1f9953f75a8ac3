// Stand-in for Facebook Audience Network's banner AdView: an empty view that never fills; loadAd()
// answers onError(this, AdError.NO_FILL) on the main thread, unless the banner was destroyed first.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.answer(this, () -> listener);
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
