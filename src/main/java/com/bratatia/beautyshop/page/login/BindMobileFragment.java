/*
 * Binds a phone number during WeChat login, or skips the binding. VerifyCodeManager drives the
 * phone and code fields, the send button and the countdown, and calls back here to send the code
 * request and the bind request. Each request's Call is kept in a field: a non-null field means
 * that request is pending and blocks repeats. The bus handlers match each response to its Call
 * with needHandle, clear the field, and then act on the result.
 */
package com.bratatia.beautyshop.page.login;

import android.os.Bundle;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BindMobileFragment extends BaseFragment {

    /**
     * Non-null only while the skip or bind request is waiting for its response or error.
     */
    private Call mCallSkip;
    private Call mCallWxBindMobile;

    public static BindMobileFragment newInstance(boolean isWeChat) {
        Bundle args = new Bundle();
        args.putBoolean("BindMobile",isWeChat);
        BindMobileFragment fragment = new BindMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private VerifyCodeManager mManager;
    private Call mCallCode;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registers this fragment on the event bus so that the handle_protocol methods below
        // receive responses.
        register_bus();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mManager = new VerifyCodeManager(mHelper, R.id.tv_mobile, R.id.tv_code, R.id.btn_send_code, R.id.btn_login, new VerifyCodeManager.OnVerifyCodeListener() {
            @Override
            public boolean onGetCode(String mobile) {
                if (mCallCode == null) {
                    mCallCode = Requestor.Account.getCode(mobile);
                } else return false;
                return true;
            }

            @Override
            public void onTimerChanged(int leftSeconds) {
                mHelper.setText(R.id.btn_send_code, leftSeconds + "秒");
                if (mHelper.isEnabled(R.id.btn_send_code)) mHelper.setEnable(false, R.id.btn_send_code);
            }

            @Override
            public void onTimerReset() {
                mHelper.setText(R.id.btn_send_code, "发送验证码");
                mHelper.setEnable(true, R.id.btn_send_code);
            }

            @Override
            public void onConfirmed(String mobile, String verifyCode) {
                if (mCallWxBindMobile != null) return;
                mCallWxBindMobile = Requestor.Account.wxBindMobile(mobile, verifyCode);
            }
        });

        // The cancel button sends one skip request at a time; the skip handler or the error
        // handler clears mCallSkip.
        mHelper.setClick(R.id.btn_cancel, v -> {
            if (mCallSkip != null) {
                return;
            }
            mCallSkip = Requestor.Account.skip();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_mobile;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.GetCode getCode) {
        // needHandle keeps responses to calls this fragment did not make from being acted on.
        if (!getCode.needHandle(mCallCode)) return;
        mCallCode = null;
        ToastEx.show("短信已发送,请注意查收!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.WxBindPhone bindPhone) {
        if (!bindPhone.needHandle(mCallWxBindMobile)) return;
        mCallWxBindMobile = null;
        loginSuccess(bindPhone);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.SkipModel skipModel) {
        if (!skipModel.needHandle(mCallSkip)) {
            return;
        }
        mCallSkip = null;
        loginSuccess(skipModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error err) {
        if (err.needHandle(mCallSkip)) {
            mCallSkip = null;
            loginError(err);
        } else if (err.needHandle(mCallWxBindMobile)) {
            mCallWxBindMobile = null;
            loginError(err);
        } else if (err.needHandle(mCallCode)) {
            mCallCode = null;
            String errMsg = err.getErrorMsg();
            if (errMsg.isEmpty()) {
                errMsg = "抱歉，短信发送失败...";
            }
            if (mManager != null) {
                mManager.stop();
            }
            ToastEx.show(errMsg);
        }
    }

    private void loginSuccess(RetTypes.RAccount.BaseLoginModel model) {
        // The model is not used; both bind and skip finish login with false.
        FunctorHelper.loginFinish(getActivity(), false);
    }

    private void loginError(RetTypes.Error error) {
        ToastEx.show(error.getErrorMsg());
        // Error 10007 gets a second toast after the server's message.
        if (error.getCode() == 10007) {
            ToastEx.show("验证码错误!");
        }
    }

    @Override
    public void onDestroy() {
        // Lets the manager release its state before the fragment is destroyed.
        if (mManager != null) {
            mManager.onDestroy();
        }
        super.onDestroy();
    }
}
