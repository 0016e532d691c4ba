/*
 * Base for JS bridge handlers: each subclass receives one IWebFun at construction and reaches it
 * through getWebFun().
 */
package com.bratatia.beautyshop.webService;

import com.bratatia.base.webview.BridgeHandler;
import com.bratatia.beautyshop.page.other.IWebFun;

abstract public class BaseNativeService implements BridgeHandler {
    private IWebFun mWebFun;

    public BaseNativeService(IWebFun webFun) {
        mWebFun = webFun;
    }

    protected IWebFun getWebFun() {
        return mWebFun;
    }
}
