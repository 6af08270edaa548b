/*
 * Each call builds a request, runs it on OkHttp's worker threads and streams the body into dest.
 * It then posts the result to the main looper, so the listener runs on the UI thread.
 */
package com.melmemex.common.image;

import android.os.Handler;
import android.os.Looper;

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

/**
 * Downloads an image URL into a file; the listener is called on the main thread.
 */
public class ImageUtils {

    private static OkHttpClient sClient;

    public static void downloadImage(String url, final File dest, final OnDownloadListener listener) {
        // OkHttp callbacks run on a background thread, so results are posted through this
        // main-thread handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            // A malformed URL or a non-HTTP scheme throws here; the listener is then called at
            // once, on the caller's thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFail();
            return;
        }
        if (sClient == null) {
            // Created on the first call and reused, so all downloads share one connection pool.
            sClient = new OkHttpClient();
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFail();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try {
                    // A non-2xx status or a missing body leaves saved false, which is reported as
                    // a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(dest);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            // Set only after the whole stream is copied, so an IOException part
                            // way through is reported as a failure.
                            saved = true;
                        } finally {
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closed on every path to release the connection.
                    response.close();
                }
                final boolean success = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onDownloadSuccess(dest.getAbsolutePath());
                        } else {
                            listener.onDownloadFail();
                        }
                    }
                });
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloadFail();
    }
}
