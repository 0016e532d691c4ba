/*
 * Feedback screen: loads the suggestion page from a string resource into a JavaScript-bridge
 * WebView, and closes itself when the page calls the "onSuccess" bridge handler.
 */
package com.bratatia.beautyshop.ui.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.bratatia.beautyshop.R;

/**
 * 意见反馈
 */
public class AdviseActivity extends AppCompatActivity {
    private BridgeWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        initView();
    }

    private void initView() {
        mWebView = (BridgeWebView) findViewById(R.id.wv_bridge);
        String url = getResources().getString(R.string.about_suggest_url);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
        // The data and callback arguments are ignored; any "onSuccess" call from the page finishes
        // the activity.
        mWebView.registerHandler("onSuccess", (data, function) -> finish());
    }
}
