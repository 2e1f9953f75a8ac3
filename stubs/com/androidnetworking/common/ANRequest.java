// Stand-in for Fast Android Networking's ANRequest and its DownloadBuilder: a download of one URL
// into a file, run by OkHttp 3 on its own threads; progress and the outcome arrive on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Enqueues one OkHttp call, streams the body into dirPath/fileName in 8 KB reads with a
 * main-thread progress post per read, then posts completion or the error; a failure deletes the
 * file.
 */
public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final Request request;
    private final File file;
    private DownloadProgressListener progressListener;

    ANRequest(DownloadBuilder builder) {
        client = builder.client;
        request = new Request.Builder().url(builder.url).tag(builder.tag).build();
        file = new File(builder.dirPath, builder.fileName);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // The stub gives a non-2xx status only as a message; the library's ANError
                        // also carries the status as its error code.
                        fail(listener, new ANError("HTTP " + response.code()));
                        return;
                    }
                    save(body);
                    MAIN.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    fail(listener, new ANError(e));
                }
            }
        });
    }

    private void save(ResponseBody body) throws IOException {
        file.getParentFile().mkdirs();
        final long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) {
                    final long sofar = done;
                    MAIN.post(() -> progressListener.onProgress(sofar, total));
                }
            }
        }
    }

    private void fail(DownloadListener listener, ANError error) {
        file.delete();
        MAIN.post(() -> listener.onError(error));
    }

    public static class DownloadBuilder {
        private final OkHttpClient client;
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(OkHttpClient client, String url, String dirPath, String fileName) {
            this.client = client;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** OkHttp runs requests in the order they come; the priority is kept by no one. */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
