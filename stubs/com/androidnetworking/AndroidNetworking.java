// Stand-in for Fast Android Networking's AndroidNetworking (com.amitshekhar.android:android-networking),
// which no repository here serves: the download calls the app makes, done over OkHttp 3.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {
    static OkHttpClient CLIENT;

    private AndroidNetworking() {
    }

    /** Sets the library up, as the app does once at its start: the client every download uses. */
    public static void initialize(Context context) {
        CLIENT = new OkHttpClient();
    }

    /** Starts a download of url into dirPath/fileName; the builder's build() gives the request. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(CLIENT, url, dirPath, fileName);
    }

    /** Cancels every queued and running request; their listeners get onError. */
    public static void forceCancelAll() {
        CLIENT.dispatcher().cancelAll();
    }
}
