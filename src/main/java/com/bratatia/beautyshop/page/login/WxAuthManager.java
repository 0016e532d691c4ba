/*
 * Runs WeChat login as a chain of requests driven by EventBus events. auth shows a wait dialog and
 * opens WeChat, and a WxOpened event dismisses the dialog. A WxLoginResult with error code "0"
 * starts an access-token request, and the token response starts a user-info request. That response
 * starts the app's wxLogin request, whose has_mobile result is passed to the listener. Each
 * stage's Call field blocks a second request of that stage while one is pending. Errors are
 * matched to the pending stage, which is cleared, and the server message is shown. The constructor
 * registers with EventBus, so callers must call onDestroy to unregister.
 */
package com.bratatia.beautyshop.page.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.page.util.PayUtil;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class WxAuthManager {

    private OnWxAuthListener mWxAuthListener;
    /**
     * Set to null in onDestroy, after which showWait does nothing.
     */
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private Call mCallWxToken;
    private Call mCallWxUserInfo;
    private Call mCallWxLogin;

    public interface OnWxAuthListener{
        void onSuccess(boolean has_mobile);
    }

    WxAuthManager(Context context, OnWxAuthListener authListener)
    {
        mContext = context;
        mWxAuthListener = authListener;
        register_bus();
    }

    void auth()
    {
        showWait();
        PayUtil.wxLogin();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.WxOpened wxOpened)
    {
        cancelWait();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.WxLoginResult wxLoginResult)
    {
        String wxErrCode = wxLoginResult.errCode();
        String wxErrStr = wxLoginResult.errmsg();
        String wxCode = wxLoginResult.wxCode();
        // Any other code ends the chain here. WeChat's message is shown only if one was given.
        if ("0".equals(wxErrCode)) {
            if(mCallWxToken != null) return;
            mCallWxToken = Requestor.Account.access_token(wxCode);
        } else if (!TextUtils.isEmpty(wxErrStr)) {
            ToastEx.show(wxErrStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.RAccount.WXAccessToken access_token)
    {
        // The token call is cleared before the user-info guard, so it is freed even when this
        // response leads to no new request.
        mCallWxToken = null;
        if(mCallWxUserInfo != null)return;
        String accessToken = access_token.access_token();
        String openId = access_token.openid();
        // User info needs both values. If either is empty, only a toast is shown.
        if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId))
        {
            mCallWxUserInfo = Requestor.Account.user_info(accessToken, openId);
        }else ToastEx.show("accessToken和openId存在空!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.RAccount.WXUserInfo wx_user_info)
    {
        mCallWxUserInfo = null;
        if(mCallWxLogin != null)return;
        // The WeChat profile is sent to the server as JSON.
        mCallWxLogin = Requestor.Account.wxLogin(wx_user_info.toJsonString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.RAccount.WxLogin wx_login)
    {
        // Only a response matching mCallWxLogin is used; any other is ignored.
        if(!wx_login.needHandle(mCallWxLogin))return;
        mCallWxLogin = null;
        if(mWxAuthListener != null)mWxAuthListener.onSuccess(wx_login.has_mobile());
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.Error error)
    {
        // Stages are checked in chain order, and the else-if chain clears at most one pending
        // field per error.
        if(error.needHandle(mCallWxToken))
        {
            mCallWxToken = null;
            ToastEx.show(error.getErrorMsg());
        }
        else if(error.needHandle(mCallWxUserInfo))
        {
            mCallWxUserInfo = null;
            ToastEx.show(error.getErrorMsg());
        }
        else if(error.needHandle(mCallWxLogin))
        {
            mCallWxLogin = null;
            ToastEx.show(error.getErrorMsg());
        }
    }

    public void onDestroy(){
        cancelWait();
        mContext = null;
        unregister_bus();
    }

    private void showWait()
    {
        if(mProgressDialog == null || !mProgressDialog.isShowing())
        {
            if(mContext != null) {
                mProgressDialog = ProgressDialog.show(mContext, "微信", "加载中，请稍后……");
                // Tapping outside the dialog dismisses it but does not stop the login chain.
                mProgressDialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    private void cancelWait()
    {
        if (isWaiting()) {
            mProgressDialog.dismiss();
        }
    }

    private boolean isWaiting() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    private void register_bus() {
        EventBusUtil.register(this);
    }
    private void unregister_bus() {
        EventBusUtil.unregister(this);
    }
}
