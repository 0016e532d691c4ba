package com.bratatia.base.webview;

/**
 * Answers messages the page sends without a handler name (WebViewJavascriptBridge.send) with a
 * fixed reply, so the page's callback is never left waiting.
 */
public class DefaultHandler implements BridgeHandler {
    public static final String RESPONSE = "DefaultHandler response data";

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(RESPONSE);
        }
    }
}
