package com.misaren.lingji.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.misaren.lingji.R;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.control.Define;
import com.misaren.lingji.frame.BaseActivity;
import com.misaren.lingji.utils.LogUtils;
import com.misaren.lingji.utils.NetworkUtils;
import com.misaren.lingji.utils.ToastUtils;
import com.misaren.lingji.widget.TitleView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe: 展示网页结果
 */
public class H5ResultActivity extends BaseActivity {

    /**
     * -1 when absent; otherwise it builds the url and, for fromType 0, indexes the name and
     * description arrays.
     */
    private int divinateNameId;//id的获取
    private TitleView headView;

    private String url = "";//webview url
    private WebView wv_show;
    private ProgressBar pb_progress;

    private int fromType;//0 自己   1 导读   2 规则

    public static String URL_VAUE = "Url_Value";
    public static String BASE_URL = "http://admin.site.example/aboutus/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initParams();
        // initParams may already have called finish for a missing url.
        if (isFinishing()) {
            return;
        }
        initHeadView();
        IniView();
        IniLister();
        IniData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the Umeng share API can complete shares started from the header
        // button.
        UMShareAPI.get(H5ResultActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    protected void IniView() {
        headView.setTitle("加载中...");
        wv_show = (WebView) findViewById(R.id.wv_show);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        pb_progress.setVisibility(View.GONE);

        wv_show.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_show.getSettings().setJavaScriptEnabled(true);//支持js
        wv_show.getSettings().setDefaultTextEncodingName("GBK");//设置字符编码
        wv_show.getSettings().setSupportZoom(true);//支持缩放
        wv_show.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列显示
        wv_show.getSettings().setLoadWithOverviewMode(true);
        wv_show.getSettings().setBuiltInZoomControls(true);
        wv_show.getSettings().setUseWideViewPort(true);

        // Offline, cached copies are preferred so a page seen before can still show.
        if (NetworkUtils.isNetWorkConnected(this)) {
            wv_show.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            wv_show.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    protected void IniLister() {
        wv_show.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page resets the bar to 0 of 100; onProgressChanged then advances it.
                pb_progress.setVisibility(View.VISIBLE);
                pb_progress.setMax(100);
                pb_progress.setProgress(0);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb_progress.setProgress(0);
                // INVISIBLE keeps the bar's layout space, unlike the GONE it starts with.
                pb_progress.setVisibility(View.INVISIBLE);
                headView.setTitle(wv_show.getTitle());
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        wv_show.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                pb_progress.setProgress(progress);
            }

        });

    }

    protected void IniData() {
        boolean hasScheme = false;
        Pattern p = Pattern.compile("(http|ftp|https):\\/\\/");
        Matcher m = p.matcher(url);
        if (m != null) {
            while (m.find()) {
                hasScheme = true;
            }
        }
        if (!hasScheme) {
            url = "http://" + url;
        }
        wv_show.loadUrl(url);
        // Page script reaches WebAppInterface as myInterfaceName; only @JavascriptInterface
        // methods are callable.
        wv_show.addJavascriptInterface(new WebAppInterface(), "myInterfaceName");
    }

    @SuppressLint("JavascriptInterface")
    public class WebAppInterface {
        @JavascriptInterface
        public void startActivity(String index) {
        }

        @JavascriptInterface
        public void startActivity(String index, String json) {
        }
    }

    protected void initParams() {
        if (getIntent() != null) {
            // divinateNameId wins over the url extra when both are sent.
            fromType = getIntent().getIntExtra("fromType", 0);
            divinateNameId = getIntent().getIntExtra("divinateNameId", -1);
            if (divinateNameId != -1) {
                url = BASE_URL + String.valueOf(divinateNameId);
            } else {
                url = getIntent().getStringExtra("url");
            }
        }
        // finish() only schedules closing; onCreate stops after this for a page with no url.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
    }

    private void initHeadView() {
        headView = (TitleView) findViewById(R.id.head_view);
        headView.setHeadBgCol("#333333");
        switch (fromType) {
            case 0:
                // Case 0 is also the default without a fromType extra and needs a valid
                // divinateNameId to index both arrays.
                final String name = Constants.getDivinationNames(this)[divinateNameId];
                final String desc = Constants.getDivinationDescs(this)[divinateNameId];
                headView.setTitle(getString(R.string.annotate));
                headView.setRightIcon(R.drawable.icon_share);
                headView.setRightClick(new TitleView.RightClick() {
                    @Override
                    public void onRightClick() {
                        // url is read at press time, so the shared address includes IniData's
                        // scheme prefix.
                        Define.Share(H5ResultActivity.this, name, desc, url, umShareListener);
                    }
                });
                break;
            case 1:
                headView.setTitle(getString(R.string.yi_guide));
                break;
            case 2:
                headView.setTitle(getString(R.string.yi_rule));
                break;
            default:
                break;
        }
        headView.update();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only a failed share gives feedback: a toast naming the platform, plus a log of the
            // cause if one is given.
            ToastUtils.toast(H5ResultActivity.this, platform + " 分享失败啦");
            if (t != null) {
                LogUtils.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
