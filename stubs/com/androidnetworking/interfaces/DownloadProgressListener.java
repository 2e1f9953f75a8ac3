// Stand-in for Fast Android Networking's DownloadProgressListener: called on the main thread.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    /** totalBytes is the response's length, -1 when the server does not say. */
    void onProgress(long bytesDownloaded, long totalBytes);
}
