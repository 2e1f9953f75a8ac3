// Stand-in for ReactiveNetwork's observeInternetConnectivity (com.github.pwittchen.reactivenetwork,
// rx2): the served library pings an outside host; this one asks the device's ConnectivityManager
// whether the active network is connected, every two seconds, and emits each change.
package com.github.pwittchen.reactivenetwork.library.rx2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public final class ReactiveNetwork {
    private ReactiveNetwork() {
    }

    public static Observable<Boolean> observeInternetConnectivity() {
        return Observable.interval(0, 2, TimeUnit.SECONDS)
                .map(tick -> isConnected())
                .distinctUntilChanged();
    }

    private static boolean isConnected() throws Exception {
        // The call takes no Context, so the running application is asked for one.
        Application app = (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
