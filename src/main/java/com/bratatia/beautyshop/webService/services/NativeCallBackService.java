/*
 * Relays each payload the page sends under this handler's name straight back to the page's
 * onJSCallback handler, unchanged and without a response callback.
 */
package com.bratatia.beautyshop.webService.services;

import com.bratatia.base.webview.CallBackFunction;
import com.bratatia.beautyshop.page.other.IWebFun;
import com.bratatia.beautyshop.webService.BaseNativeService;

public class NativeCallBackService extends BaseNativeService {
    public NativeCallBackService(IWebFun webFun) {
        super(webFun);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        getWebFun().callHandler("onJSCallback", data, null);
    }
}
