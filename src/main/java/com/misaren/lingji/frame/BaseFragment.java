/*
 * Base fragment that marks page start and end for MobclickAgent under the concrete class's simple
 * name. It also offers the same get and post helpers as the activity base, with its own
 * ProgressDialog.
 */
package com.misaren.lingji.frame;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.misaren.lingji.Api.OkHttpCallBack;
import com.misaren.lingji.control.NetManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class BaseFragment extends Fragment {

    private ProgressDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        // getClass() gives the subclass, so each fragment type is reported as its own page, for
        // example MainFragmenet.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    public void showLoadingDialog() {
        if (dialog == null) {
            // Uses getContext(), so this must run while the fragment is attached; the dialog is
            // then kept and reused.
            dialog = new ProgressDialog(getContext());
        }
        dialog.show();
    }

    public void dismissDialog() {
        // Does nothing if no dialog was ever shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected <T> void post(String className, String url, Map<String, Object> parms, OkHttpCallBack<T> callBack) {
        post(false, false, className, url, parms, callBack);
    }

    protected <T> void post(boolean showDialog, boolean showToast, String className, String url, Map<String, Object> parms, OkHttpCallBack<T> callBack) {
        if (showDialog) {
            showLoadingDialog();
        }

        if (callBack != null) {
            // The callback gets null here unless showLoadingDialog ran earlier, either for this
            // request or a previous one.
            callBack.setDialog(dialog);
            callBack.setShowErrorToast(showToast);
            callBack.setClassName(className);
        }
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
