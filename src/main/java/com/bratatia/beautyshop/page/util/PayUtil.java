/*
 * Wraps the WeChat SDK. getApi creates an IWXAPI bound to the application context and can register
 * the app id. installWx checks whether the client is installed. wxLogin either sends an auth
 * request with userinfo scope or shows a toast and calls FunctorHelper.wxOpened. ShareUtils uses
 * the same getApi.
 */
package com.bratatia.beautyshop.page.util;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtil {

    public static void wxLogin()
    {
        if(!installWx())
        {
            ToastEx.show("请先安装微信");
            // On the not-installed path this notifies FunctorHelper instead of sending any
            // request.
            FunctorHelper.wxOpened();

        }else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "Panda MakeUP";
            // Passes true so the app id is registered before the request is sent.
            getApi(true).sendReq(req);
        }
    }


    public static IWXAPI getApi(boolean register)
    {
        // Creates a new instance on every call; nothing is cached.
        IWXAPI api = WXAPIFactory.createWXAPI(AppApplication.getInstance(), "YOUR_WX_APP_ID");
        if (register)
            api.registerApp("YOUR_WX_APP_ID");
        return api;
    }

    //判断是否安装微信
    public static boolean installWx() {
        // Uses an unregistered instance because it only queries whether the client is installed.
        return getApi(false).isWXAppInstalled();
    }
}
