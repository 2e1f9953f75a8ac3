// Stand-in for Google Mobile Ads' MobileAds: hands out rewarded video ads that never fill; loadAd()
// answers onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread to the listener set
// by then, unless the ad was destroyed first.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NoFillRewardedVideoAd();
    }

    private static final class NoFillRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            NoFill.answer(() -> {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            });
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
        }
    }
}
