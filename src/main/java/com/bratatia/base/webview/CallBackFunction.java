/*
 * Callback that receives a string result through onCallBack.
 */
package com.bratatia.base.webview;

public interface CallBackFunction {
    void onCallBack(String data);
}
