/*
 * Base activity that reports resume and pause to MobclickAgent analytics and offers get and post
 * helpers. Each helper can show a shared, lazily created ProgressDialog. It then hands that
 * dialog, a toast flag and the caller's class name to the callback before passing the request to
 * the NetManager singleton.
 */
package com.misaren.lingji.frame;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.misaren.lingji.Api.OkHttpCallBack;
import com.misaren.lingji.control.NetManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.Map;

public class BaseActivity extends AutoLayoutActivity {

    /**
     * Created on first use by getDialog and then reused for every request from this activity.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseActivity showLoadingDialog() {
        getDialog().show();
        return this;
    }

    public ProgressDialog getDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        return dialog;
    }

    protected <T> void post(String className, String url, Map<String, Object> parms, OkHttpCallBack<T> callBack) {
        // Defaults: no loading dialog and no error toast.
        post(false, false, className, url, parms, callBack);
    }

    protected <T> void post(boolean showDialog, boolean showToast, String className, String url, Map<String, Object> parms, OkHttpCallBack<T> callBack) {
        if (showDialog) {
            showLoadingDialog();
        }

        if (callBack != null) {
            // Reads the field rather than calling getDialog, so the callback gets null when
            // showDialog is false and no dialog was ever created.
            callBack.setDialog(dialog);
            callBack.setShowErrorToast(showToast);
            callBack.setClassName(className);
        }
        // A null callBack is still passed on; only its setup above is skipped.
        NetManager.Instance().postData(url, parms, callBack);
    }

    protected <T> void get(String className, String url, Map<String, String> parms, OkHttpCallBack<T> callBack) {
        get(false, false, className, url, parms, callBack);
    }

    protected <T> void get(boolean showDialog, boolean showToast, String className, String url, Map<String, String> parms, OkHttpCallBack<T> callBack) {
        if (showDialog) {
            showLoadingDialog();
        }

        if (callBack != null) {
            callBack.setDialog(dialog);
            callBack.setShowErrorToast(showToast);
            callBack.setClassName(className);
        }
        NetManager.Instance().getData(url, parms, callBack);
    }

}
