package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' Callback: the three methods NetManager calls. The response is parsed on
 * the network thread, the result or error is delivered on the main thread.
 */
public abstract class Callback<T> {

    /**
     * okhttputils' onBefore, onAfter, inProgress hooks are absent.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
