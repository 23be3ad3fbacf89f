/*
 * Checks each response, unwraps a statusCode/data/msg JSON envelope and parses it into T with
 * fastjson before subclasses see it. parseNetworkResponse passes the raw Response to formatValue.
 * formatValue either returns the parsed value or reports through the abstract onError(String,
 * String, Throwable) and returns null. onResponse(T, int) forwards only non-null values. Transport
 * failures go through onError(Call, Exception, int) instead, which maps the exception to a
 * localized message. Fields set before the request runs shape the result: classType, className,
 * showErrorToast and dialog.
 */
package com.misaren.lingji.Api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misaren.lingji.R;
import com.misaren.lingji.utils.NetworkUtils;
import com.misaren.lingji.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.FileNotFoundException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OkHttpCallBack<T> extends Callback<T> {
    private Class<T> classType;
    /**
     * Bound to the main looper so toasts can be posted to the UI thread from whichever thread runs
     * formatValue.
     */
    private Handler handler;
    private static final String KEY_STATUS_CODE = "statusCode";
    private static final String KEY_DATA = "data";
    private static final String KEY_MSG = "msg";
    private Context mContext;
    private String className;
    private Boolean showErrorToast = false;
    private ProgressDialog dialog;

    public OkHttpCallBack(Context mContext) {
        this.mContext = mContext;
        handler = new Handler(Looper.getMainLooper());
        // Reads T from the subclass declaration: for new OkHttpCallBack<User>(ctx) {...} the
        // generic superclass is OkHttpCallBack<User>, so params[0] is User.class. The argument
        // must be a plain class; a parameterized one such as List<User> is not a Class and the
        // cast throws.
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            this.classType = (Class<T>) params[0];
        }
    }


    public OkHttpCallBack(Context mContext, Class<T> classType) {
        this.mContext = mContext;
        handler = new Handler(Looper.getMainLooper());
        this.classType = classType;
    }


    /**
     * 请求成功,会转成T类型的对象
     *
     * @param response 请求成功返回的对象
     */
    public abstract void onResponse(T response);

    /**
     * 请求失败
     *
     * @param resultCode
     * @param errMsg
     * @param e
     */
    public abstract void onError(String resultCode, String errMsg, Throwable e);

    /**
     * 是否需要显示错误toast(默认false)
     *
     * @param showErrorToast
     */
    public void setShowErrorToast(Boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /**
     * 在json结构中，使用data : {className : xxx}时，可以设置此参数
     *
     * @param className data中模型对应的key
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    private void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Nothing is reported once the hosting activity is finishing, so subclasses never act on a
        // closing screen.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
            return;
        dismiss();
        // A cancelled call reports all three arguments as null, so onError implementations must
        // accept nulls.
        if (call.isCanceled()) {
            onError(null, null, null);
        } else {
            // 通常的错误捕捉
            String msgAll;
            // The first matching check wins, and ConnectException is a subclass of
            // SocketException, so it must stay above that check. An unknown host reads as no
            // network only when the device is offline.
            if (e instanceof UnknownHostException) {
                if (NetworkUtils.isNetWorkConnected(mContext)) {
                    msgAll = mContext.getString(R.string.net_connect_fail);
                } else {
                    msgAll = mContext.getString(R.string.net_no_net);
                }
            } else if (e instanceof ConnectException) {
                msgAll = mContext.getString(R.string.net_connect_fail);
            } else if (e instanceof SocketException) {
                msgAll = mContext.getString(R.string.net_socket_fail);
            } else if (e instanceof SocketTimeoutException) {
                msgAll = mContext.getString(R.string.net_socket_time_out);
            } else if (e instanceof FileNotFoundException) {
                msgAll = mContext.getString(R.string.net_not_found_fail);
            } else {
                msgAll = mContext.getString(R.string.net_server_fail);
            }
            if (showErrorToast) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast(mContext, msgAll);
                    }
                });
            }
            onError(null, msgAll, e);
        }
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return formatValue(response);
    }

    /**
     * Reads the body once, since ResponseBody.string() consumes it, then applies three gates: HTTP
     * 200, an envelope whose statusCode is "200", and a data value that parses into T. Example:
     * with className "user", {"statusCode":"200","data":{"user":{...}}} yields the inner object
     * parsed as T.
     */
    public T formatValue(Response response) throws Exception {
        // Returns null without calling onError, so onResponse(T, int) only dismisses the dialog.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
            return null;
        // 第一步：通过ResponseBody获取字符串
        final String body = response.body().string();

        // Any code but 200, other 2xx codes included, is a server failure and the body is not
        // inspected.
        if (response.code() != 200) {
            final String msg = mContext.getString(R.string.net_server_fail);
            if (showErrorToast) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast(mContext, msg);
                    }
                });
            }
            onError(null, msg, null);
            return null;
        }

        if (!TextUtils.isEmpty(body)) {
            JSONObject jsObject = null;
            // A body that is not a JSON object leaves jsObject null and ends at the generic
            // failure below.
            try {
                jsObject = JSON.parseObject(body);
            } catch (Exception ex) {
                // 非标准数据结构
                ex.printStackTrace();
            }

            if (jsObject != null && jsObject.containsKey(KEY_STATUS_CODE)) {
                // 标准数据结构
                String statusCode = jsObject.getString(KEY_STATUS_CODE);
                String dataString = jsObject.getString(KEY_DATA);
                // Compared as text; getString renders both "200" and the number 200 as "200".
                // Otherwise the envelope's statusCode becomes resultCode, and msg stays empty
                // without a msg key.
                if (!TextUtils.equals("200", statusCode)) {
                    String msg = "";
                    if (jsObject.containsKey(KEY_MSG)) {
                        msg = jsObject.getString(KEY_MSG);
                    }
                    if (showErrorToast) {
                        final String msgFinal = msg;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(mContext, msgFinal);
                            }
                        });
                    }
                    onError(statusCode, msg, null);
                    return null;
                }
                // 第二步：从json字符串获取指定字符串
                T data = null;
                // A missing or empty data field counts as success, with an empty string as the
                // result, when T is String; any other T stays null and falls through to the
                // generic server failure.
                if (TextUtils.isEmpty(dataString)) {
                    if (classType == String.class) {
                        data = (T) "";
                    }
                } else {
                    if (TextUtils.isEmpty(className) && classType == String.class) {
                        try {
                            data = JSON.parseObject(dataString, classType);
                        } catch (Exception ex) {
                        }
                    } else {
                        // 获取data json对象
                        JSONObject jsObjectData = jsObject.getJSONObject(KEY_DATA);
                        // When className names no key in data, modelString is empty and the whole
                        // data object is parsed into T.
                        String modelString = jsObjectData.getString(className);
                        try {
                            if (TextUtils.isEmpty(modelString)) {
                                // 转成对象
                                data = JSON.parseObject(dataString, classType);
                            } else {
                                data = JSON.parseObject(modelString, classType);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                if (data != null) {
                    return data;
                }
            }

        }
        // Reached for an empty or non-JSON body, a missing statusCode, or data that produced null.
        if (showErrorToast) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toast(mContext, R.string.net_server_fail);
                }
            });
        }
        onError(null, mContext.getString(R.string.net_server_fail), null);
        return null;
    }

    @Override
    public void onResponse(T response, int id) {
        // Null means a failure was already reported or the activity was finishing, so subclasses
        // only receive parsed values; the dialog closes either way.
        if (response != null) {
            onResponse(response);
        }
        dismiss();
    }

}
