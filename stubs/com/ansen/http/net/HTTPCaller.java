// Stand-in for okhttpencapsulation (com.ansen.http.net.HTTPCaller): file download over OkHttp with progress on the main thread.
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HTTPCaller {
    private static final String TAG = "HTTPCaller";
    private static HTTPCaller instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /**
     * Downloads url into saveFilePath (parent folders are made). The listener hears the start
     * with the length, the bytes as they arrive, and the finish once the file is complete. A
     * failed download is logged and the listener hears nothing more.
     */
    public void downloadFile(String url, final String saveFilePath, Map<String, String> headers, final ProgressUIListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: HTTP " + response.code());
                        return;
                    }
                    save(body, saveFilePath, listener);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + e);
                }
            }
        });
    }

    private void save(ResponseBody body, String saveFilePath, final ProgressUIListener listener) throws IOException {
        final long total = body.contentLength();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIProgressStart(total);
            }
        });
        File file = new File(saveFilePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long startTime = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 100 || done == total) {
                    lastReport = now;
                    report(listener, done, total, startTime);
                }
            }
        }
        report(listener, done, total, startTime);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIProgressFinish();
            }
        });
    }

    private void report(final ProgressUIListener listener, final long done, final long total, long startTime) {
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
        final float percent = total > 0 ? (float) done / total : 0f;
        final float speed = (float) done / elapsed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIProgressChanged(done, total, percent, speed);
            }
        });
    }
}
