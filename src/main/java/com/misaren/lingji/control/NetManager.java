/*
 * Keeps one OkHttpClient and one main-looper Handler in a lazily created singleton. getData and
 * postData differ only in how the params map becomes the request, a query string or a form body.
 * Both then call send, which enqueues the call and never blocks the caller. For a non-null
 * callback, each request ends in exactly one onResponse or onError, and both get the same fixed
 * id.
 */
package com.misaren.lingji.control;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests asynchronously with OkHttp. The callback, which may be null, parses the response
 * on the network thread; its result or error is delivered on the main thread.
 */
public class NetManager {

    /**
     * Every callback invocation is given this same id, so callbacks cannot tell requests apart by
     * it.
     */
    private static final int REQUEST_ID = 0;
    private static NetManager instance;
    /**
     * One client serves every request, so its connection pool and dispatcher threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NetManager Instance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    /**
     * GET with params as the query.
     */
    public <T> void getData(String url, Map<String, String> params, Callback<T> callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, in the caller's thread;
        // addQueryParameter percent-encodes each key and value.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).build(), callback);
    }

    /**
     * POST with params as a form.
     */
    public <T> void postData(String url, Map<String, Object> params, Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" and a number into its
                // decimal text.
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private <T> void send(Request request, final Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Without a callback a failure is dropped with no report.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, REQUEST_ID);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Returning here still runs the finally block, so the response is closed even
                    // when nobody reads it.
                    if (callback == null) {
                        return;
                    }
                    // Parsing runs here on OkHttp's thread because reading the body blocks; any
                    // exception it throws, IO or not, is routed to onError instead of onResponse.
                    final T result = callback.parseNetworkResponse(response, REQUEST_ID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, REQUEST_ID);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, REQUEST_ID);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
