// Stand-in helper for Google Mobile Ads (com.google.android.gms.ads): no ad request is ever sent, so
// every load is answered "no fill" (AdRequest.ERROR_CODE_NO_FILL) on the main thread after a
// request's round trip.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    /** About one request's round trip; it also keeps a caller that reloads on failure from spinning. */
    static final long ROUND_TRIP_MS = 1000;

    private NoFill() {}

    /** Runs the answer, which tells the listener the ad has by then. */
    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ROUND_TRIP_MS);
    }
}
