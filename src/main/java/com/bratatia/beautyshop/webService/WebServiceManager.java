/*
 * Builds the fixed set of native bridge services for one web view and registers each one under its
 * JS-side name as soon as the manager is constructed. No fields are kept, so constructing the
 * manager is the whole job, and handlers cannot be added or removed later through it.
 */
package com.bratatia.beautyshop.webService;

import com.annimon.stream.Stream;
import com.bratatia.base.webview.BridgeWebView;
import com.bratatia.beautyshop.page.other.IWebFun;
import com.bratatia.beautyshop.webService.services.NativeCallBackService;
import com.bratatia.beautyshop.webService.services.NativeClickService;

import java.util.HashMap;
import java.util.Map;

public class WebServiceManager {
    public WebServiceManager(BridgeWebView bridgeWebView, IWebFun webFun) {
        HashMap<String, BaseNativeService> services = new HashMap<>();
        configServices(webFun, services);
        injectService(bridgeWebView, services);
    }

    private void configServices(IWebFun webFun, Map<String, BaseNativeService> services) {
        // Keys are the names the page calls; a repeated key would replace the earlier service
        // before registration.
        services.put("on_native_click", new NativeClickService(webFun));
        services.put("on_native_callback", new NativeCallBackService(webFun));
    }

    private void injectService(BridgeWebView bridgeWebView, Map<String, BaseNativeService> services) {
        Stream.of(services).forEach(element -> bridgeWebView.registerHandler(element.getKey(), element.getValue()));
    }
}
