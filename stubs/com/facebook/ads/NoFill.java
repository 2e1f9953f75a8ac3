// Stand-in helper for Facebook Audience Network (com.facebook.ads): no ad request is ever sent, so
// every load is answered onError(ad, AdError.NO_FILL) on the main thread after a request's round
// trip, to the listener the ad has then (none once it is destroyed).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    /** About one request's round trip; it also keeps a caller that reloads on error from spinning. */
    static final long ROUND_TRIP_MS = 1000;

    private NoFill() {}

    /** The ad's listener as it is when the answer comes. */
    interface CurrentListener {
        AdListener get();
    }

    static void answer(Ad ad, CurrentListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AdListener current = listener.get();
            if (current != null) current.onError(ad, AdError.NO_FILL);
        }, ROUND_TRIP_MS);
    }
}
