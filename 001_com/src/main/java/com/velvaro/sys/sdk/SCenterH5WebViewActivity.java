/*
 * Hosts one H5 page in a WebView with JavaScript enabled. onCreate builds the URL from the
 * intent's url and params, adds the current token and uid for the user centre, and loads it
 * through serverUrl. The page calls back through SCCJsBridge to log out or to mark the payment as
 * successful. For pay pages (url_type 1), the result goes to ElvoViaCenterSDK's pay listener once,
 * from finish or from a finishing onDestroy; payReported drops the second call.
 */
package com.velvaro.sys.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;

/**
 * H5 页面：url_type 1 支付/实名，2 用户中心
 */
public class SCenterH5WebViewActivity extends Activity {

    private WebView mWebView;
    private int urlType;
    /**
     * volatile because the JavaScript bridge writes it on a WebView thread while reportPay reads
     * it on the main thread.
     */
    private volatile boolean paySuccess = false;
    /**
     * Only touched on the main thread, from finish and onDestroy, so it needs no volatile.
     */
    private boolean payReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        setContentView(ResourceUtils.getLayoutId(this, "scc_h5_webview"));

        String params = getIntent().getStringExtra("params");
        // A missing url_type gives 0, and then no pay result is ever reported.
        urlType = getIntent().getIntExtra("url_type", 0);
        ((TextView) findViewById(ResourceUtils.getId(this, "scc_h5_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(ResourceUtils.getId(this, "scc_h5_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(ResourceUtils.getId(this, "scc_h5_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new JsBridge(), "SCCJsBridge");
        // 用户中心（params 为 "?"）带上当前用户
        String extra = "?".equals(params) ? "token=" + SConsts.CUR_TOKEN + "&uid=" + SConsts.CUR_UID : "";
        // Parts are joined as they are: url "U" with params "?" gives "U?token=T&uid=I", and a
        // null params adds nothing.
        String fullUrl = ElvoViaVCTools.serverUrl(getIntent().getStringExtra("url") + (params == null ? "" : params) + extra);
        SCCLogger.d("H5 url: " + fullUrl);
        mWebView.loadUrl(fullUrl);
    }

    @Override
    public void finish() {
        // The close button and the bridge's logout both end here, so both report the pay result.
        reportPay();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A destroy caused by a configuration change is not a close, so no result is reported
        // then.
        if (isFinishing()) {
            reportPay();
        }
        // Removing the bridge before destroying the WebView stops the page from calling into a
        // finished activity.
        mWebView.removeJavascriptInterface("SCCJsBridge");
        mWebView.destroy();
        UtilTools.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 支付页关闭时通知一次支付结果
     */
    private void reportPay() {
        if (urlType != 1 || payReported) {
            return;
        }
        // Set before the listener check, so even without a listener the single report is used up.
        payReported = true;
        SCCPayListener payListener = ElvoViaCenterSDK.getPayListener();
        if (payListener == null) {
            return;
        }
        // If the page never called paySuccess, closing counts as cancel or error.
        if (paySuccess) {
            payListener.onPaysSuccess(ElvoViaCenterSDK.getPayListenerByPayFKBean());
        } else {
            payListener.onPaysCancelOrError();
        }
    }

    /**
     * 页面可调用 SCCJsBridge.logout() / SCCJsBridge.paySuccess()
     */
    class JsBridge {

        @JavascriptInterface
        public void logout() {
            // The flag is set on the bridge thread before finish is posted, so it is already true
            // when finish runs.
            SConsts.H5WebViewLoginout = true;
            // JavaScript interface methods run off the main thread, so finish has to be posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void paySuccess() {
            // Only records success; the report is sent when the page closes.
            paySuccess = true;
        }
    }
}
