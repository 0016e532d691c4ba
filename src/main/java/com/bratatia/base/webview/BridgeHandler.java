/*
 * Callback contract for handling a data string and replying through a CallBackFunction.
 */
package com.bratatia.base.webview;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
