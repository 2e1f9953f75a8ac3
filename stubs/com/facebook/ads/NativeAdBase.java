// Stand-in for Facebook Audience Network's NativeAdBase: a native ad that never fills; loadAd()
// answers onError(this, AdError.NO_FILL) on the main thread, unless the ad was destroyed first.
// With no ad loaded its texts are null and there is nothing to bind views or touches to.
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {
    /** The parts of a native ad's layout; tagging them matters only to a loaded ad. */
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
        }
    }

    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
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

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }
}
