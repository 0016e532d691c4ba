/*
 * Hosts a JavaScript-bridge web view that posts a payment request and then returns to the
 * launching activity with a fixed result. Open packs the URL and POST body into the intent, and
 * initView reads them back, configures the view, clears cookies and posts. URL loads go through
 * CMBKeyboardFunc, and the page can call the on_native_click handler. The toolbar, the back key
 * and that handler all end in finishWithResult.
 */
package com.bratatia.beautyshop.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cmb.pb.util.CMBKeyboardFunc;

import com.galtavio.xmmz.jsbridge.BridgeWebView;
import com.galtavio.xmmz.jsbridge.DefaultHandler;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.ui.MainActivity;
import com.bratatia.beautyshop.ui.base.BaseExActivity;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;

import org.json.JSONException;
import org.json.JSONObject;

public class CmbPayActivity extends BaseExActivity {

    /**
     * Request code used by Open; the result comes back to the caller under this code.
     */
    public static final int REQUEST_PAY = 4;

    public static boolean Open(Activity activity, String requestUrl, String requestParameter) {
        Intent intent = new Intent();
        intent.setClass(activity, CmbPayActivity.class);
        intent.putExtra("REQ_URL", requestUrl);
        intent.putExtra("REQ_PARAMETER", requestParameter);
        return IntentHelper.OpenIntentForResult(activity, intent, REQUEST_PAY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmbc_pay;
    }

    @Override
    protected void init() {
        initView();
    }

    /**
     * The back key ends through finishWithResult instead of a plain finish, so the caller always
     * gets the result intent.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        ToolBarEx toolBarEx = mHelper.getView(R.id.toolbar_ex);
        toolBarEx.setBackListener(v -> {
            finishWithResult();
        });

        BridgeWebView webView = mHelper.getView(R.id.web_view);
        Intent intent = getIntent();
        String requestUrl = intent.getStringExtra("REQ_URL");
        String requestParameter = intent.getStringExtra("REQ_PARAMETER");

        WebSettings webSettings = webView.getSettings();
        // The bridge needs JavaScript, and the view is told not to store form data or passwords.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        // The page sends JSON with an "action" field. "main" opens MainActivity without finishing
        // this screen, and any other value finishes with the result. Unparsable data or a missing
        // action is ignored.
        webView.registerHandler("on_native_click", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String action = jsonObject.getString("action");
                if ("main".equals(action)) {
                    MainActivity.Open(CmbPayActivity.this);
                } else {
                    finishWithResult();
                }
            } catch (JSONException ignored) {
            }
        });

        webView.setOnShouldOverrideUrlLoading(new BridgeWebView.OnShouldOverrideUrlLoading() {
            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                // A new CMBKeyboardFunc handles each URL, and its return value becomes the
                // override decision for that load.
                CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CmbPayActivity.this);
                return kbFunc.HandleUrlCall(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies from earlier sessions are cleared and synced before posting, so the request
            // starts without them.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();

            // The parameter string is sent as the POST body in the platform default charset. A
            // missing extra makes getBytes throw; the exception is caught and logged, and no page
            // loads.
            webView.postUrl(requestUrl, requestParameter.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void finishWithResult() {
        // Always reports RESULT_OK with the fixed "unknow" under PAY_RESULT, so the caller cannot
        // tell the payment outcome from this intent.
        String desc = "unknow";

        Intent intent = new Intent();
        intent.putExtra("PAY_RESULT", desc);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
