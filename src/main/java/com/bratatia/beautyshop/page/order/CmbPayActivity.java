/*
 * Opens a payment page in a bridge WebView by POSTing the caller's parameter string to the given
 * URL, after clearing all cookies. Open starts it for a result with REQUEST_PAY. Every exit route
 * goes through finishWithResult: system back, toolbar back, and any non-"main" action sent by the
 * page. finishWithResult always returns RESULT_OK with PAY_RESULT set to "unknow", so the caller
 * cannot read the payment outcome from this result. The page talks back to the app through the
 * "on_native_click" bridge handler.
 */
package com.bratatia.beautyshop.page.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cmb.pb.util.CMBKeyboardFunc;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.webview.BridgeWebView;
import com.bratatia.base.webview.DefaultHandler;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CmbPayActivity extends BaseActivity {
    /**
     * The URL and parameter travel as the REQ_URL and REQ_PARAMETER extras that initView reads
     * back. The return value is whatever IntentHelper.OpenIntentForResult reports.
     */
    public static boolean Open(Activity context, String url, String param) {
        Intent intent = new Intent();
        intent.setClass(context, CmbPayActivity.class);
        intent.putExtra("REQ_URL", url);
        intent.putExtra("REQ_PARAMETER", param);
        return IntentHelper.OpenIntentForResult(context, intent, REQUEST_PAY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmbc_pay;
    }

    @Override
    protected void init(Bundle bundle) {
        initView();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        final CmbPayActivity context = this;
        ToolBarEx toolBar = mHelper.getView(R.id.toolbar_ex);
        toolBar.setBackListener(v -> finishWithResult());

        // Android WebView来加载招行网站
        BridgeWebView mCMBWebView = mHelper.getView(R.id.web_view);

        Intent it = getIntent();
        String mUrl = it.getStringExtra("REQ_URL");
        String param = it.getStringExtra("REQ_PARAMETER");

        WebSettings webSettings = mCMBWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Form data and passwords are not saved for the payment page, and zoom is turned off.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        // 设置WebView缺省响应处理
        mCMBWebView.setDefaultHandler(new DefaultHandler());

        mCMBWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Expects JSON such as {"action":"main"}. "main" opens MainActivity while this activity
        // stays open, and any other action finishes with the result. Malformed JSON or a missing
        // action throws JSONException, which is ignored, so nothing happens.
        mCMBWebView.registerHandler("on_native_click", (data, function) -> {
            try {
                JSONObject object = new JSONObject(data);
                String action = object.getString("action");
                if ("main".equals(action)) {
                    MainActivity.Open();
                } else {
                    // 点击返回
                    context.finishWithResult();
                }
            } catch (JSONException e) {
            }
        });

        mCMBWebView.setOnShouldOverrideUrlLoading(new BridgeWebView.OnShouldOverrideUrlLoading() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {

            }

            // A new CMBKeyboardFunc is built with this activity on every navigation. Returning
            // false lets the WebView load the URL itself.
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                // 初始化招行键盘功能
                new CMBKeyboardFunc(CmbPayActivity.this);
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

            }

        });

        // Cookies are wiped and the removal synced before the load, so the payment page starts
        // with no stored cookies. Any exception in this block is only printed and leaves the page
        // unloaded; this includes the one thrown when REQ_PARAMETER is null and getBytes is called
        // on it.
        try {
            // 先把cookie重置
            CookieSyncManager.createInstance(this.getApplicationContext());

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();

            // 以POST方式加载页面
            mCMBWebView.postUrl(mUrl, param.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("PAY_RESULT", "unknow");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Request code that Open uses when starting this activity for a result.
     */
    public static final int REQUEST_PAY = 4;
}
