/*
 * Contract for sending a data string, optionally with a reply callback.
 */
package com.bratatia.base.webview;

public interface WebViewJavascriptBridge {
    void send(String data );
    void send(String data, CallBackFunction responseCallback);
}
