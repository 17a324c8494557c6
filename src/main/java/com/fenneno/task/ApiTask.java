/*
 * Performs one HTTP exchange per startTask call on a new thread and hands the body to the
 * subclass's onResponse. It then posts the task itself to the main looper. The listener is called
 * whether or not the exchange succeeded, so on failure a subclass's result fields keep their
 * defaults and callers must check them.
 */
package com.fenneno.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * サーバーへの HTTP 通信。startTask() は別スレッドで通信し、終わったタスクをメインスレッドで listener へ渡す。
 * request が null なら GET、あれば contentType で POST する。
 */
public abstract class ApiTask {

    public interface Listener {
        void onApiResult(ApiTask task);
    }

    private final Listener listener;
    private final String url;
    private final String contentType;
    private final String request;

    protected ApiTask(Listener listener, String url, String contentType, String request) {
        this.listener = listener;
        this.url = url;
        this.contentType = contentType;
        this.request = request;
    }

    /** 受信した本文を読む (通信のスレッドで呼ばれる)。 */
    protected abstract void onResponse(String response) throws Exception;

    public void startTask() {
        // Created on the calling thread but bound to the main looper, so the result is delivered
        // on the main thread whichever thread calls startTask.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (request != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.getBytes(StandardCharsets.UTF_8));
                    }
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // HttpURLConnection throws here for HTTP error statuses, so such replies are only
                // logged and never reach onResponse.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                // The bytes are decoded as UTF-8 whatever charset the reply declares.
                onResponse(body.toString("UTF-8"));
            } catch (Exception e) {
                Log.e("ApiTask", url, e);
            }
            main.post(() -> listener.onApiResult(this));
        }).start();
    }
}
