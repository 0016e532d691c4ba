/*
 * Runs a WeChat payment in a short-lived activity and hands the outcome back to the caller. Open
 * serialises the order JSON into the PAY_DATA extra and starts this activity for result with
 * REQUEST_PAY. init checks that WeChat is installed and that the data is present, then builds a
 * PayReq and sends it. onResp finishes with the SDK's result code. Every path ends in
 * finishWithResult, which always sets RESULT_OK, so the outcome is carried only in the PAY_STATE
 * extra.
 */
package com.bratatia.beautyshop.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.util.PayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static final String PAY_STATE = "pay_state";

    public static final int STATE_EXCEPTION = -1;
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_CANCEL = -2;
    public static final int STATE_UNINSTALL = -100;

    public static final int REQUEST_PAY = 2;
    private IWXAPI mWxApi;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String payData = intent.getStringExtra("PAY_DATA");
        mWxApi = PayUtil.getApi(true);
        // The launch intent goes to the SDK too, which routes any response it carries to onResp.
        mWxApi.handleIntent(intent, this);
        try {
            check(payData);
        } catch (Exception exception) {
            Macro.debugMode(() -> ToastEx.show("微信支付带过来的参数有问题:" + exception.getMessage()));
            finishWithResult(STATE_EXCEPTION);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The SDK error code is passed through unchanged, so 0 (ERR_OK) matches STATE_SUCCESS.
        finishWithResult(baseResp.errCode);
    }


    private void check(String payData) {
        // Installation is checked before the payload, so a missing app reports STATE_UNINSTALL
        // even when the data is also empty.
        if (!PayUtil.installWx()) {
            ToastEx.show("请安装微信!");
            finishWithResult(STATE_UNINSTALL);
        } else if (TextUtils.isEmpty(payData)) {
            Macro.debugMode(() -> ToastEx.show("微信支付带过来的参数为空!"));
            finishWithResult(STATE_EXCEPTION);
        } else {
            pay(payData);
        }
    }

    private void pay(String payData) {
        // Expects the order under a top-level data object, for example
        // {"data":{"appid":...,"sign":...}}. get() on an absent key yields null, so the
        // getAsString call then throws.
        JsonObject object = new Gson().fromJson(payData, JsonObject.class).getAsJsonObject("data");
        PayReq request = new PayReq();
        request.appId = object.get("appid").getAsString();
        request.partnerId = object.get("partnerid").getAsString();
        request.prepayId = object.get("prepayid").getAsString();
        request.nonceStr = object.get("noncestr").getAsString();
        request.timeStamp = object.get("timestamp").getAsString();
        request.packageValue = object.get("package").getAsString();
        request.sign = object.get("sign").getAsString();
        // The app ID comes from the payload itself and is registered just before sending.
        mWxApi.registerApp(request.appId);
        mWxApi.sendReq(request);
    }


    public static boolean Open(Context context, JsonObject data) {
        Intent intent = new Intent();
        intent.setClass(context, WXPayEntryActivity.class);
        intent.putExtra("PAY_DATA", data.toString());
        // Returns whatever IntentHelper reports for starting the activity; the caller matches the
        // result by REQUEST_PAY and reads PAY_STATE.
        return IntentHelper.OpenIntentForResult(context, intent, REQUEST_PAY);
    }

    private void finishWithResult(int state) {
        Intent intent = new Intent();
        intent.putExtra(PAY_STATE, state);
        setResult(RESULT_OK, intent);
        finish();
    }
}
