/*
 * Receives WeChat SDK callbacks for login authorisation. On creation it signals FunctorHelper and
 * hands the launch intent to the SDK, which calls back onReq or onResp. onResp turns the result
 * code into a status string and posts a WxLoginResult event on the event bus. The activity then
 * finishes, so it stays open only while a callback is handled.
 */
package com.bratatia.beautyshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.util.PayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String AUTH_OK = "0";
    public static final String AUTH_FAILED = "-10000";
    public static final String AUTH_DENIED = "-2";
    public static final String AUTH_CANCEL = "-4";

    private IWXAPI mApi;

    /**
     * Created lazily on first use and reused for later intents.
     */
    private IWXAPI getApi() {
        if (mApi == null) {
            mApi = PayUtil.getApi(true);
        }
        return mApi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunctorHelper.wxOpened();
        getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for the new delivery; the activity finishes right
        // after handling it.
        setIntent(intent);
        getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                // Any incoming request closes the activity without being handled.
                finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A success that is not a SendAuth.Resp posts no event; the activity still
                // finishes below.
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp response = (SendAuth.Resp) baseResp;
                    postEvent(AUTH_OK, "", response.code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                postEvent(AUTH_CANCEL, "用户取消授权", "");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                postEvent(AUTH_DENIED, "用户拒绝授权", "");
                break;
            default:
                postEvent(AUTH_FAILED, "微信授权失败", "");
                break;
        }
        finish();
    }


    private void postEvent(String status, String mes, String token) {
        EventBusUtil.post(new UIEvent.WxLoginResult(status, mes, token));
    }
}
