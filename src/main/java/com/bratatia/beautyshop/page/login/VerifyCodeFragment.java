/*
 * Runs the SMS-code step of phone login. On view creation it reads the phone number from the
 * hosting AccountActivity, requests a code and starts a 60-second resend countdown, and lets the
 * user submit the code they entered. Results come back as EventBus events. Each handler uses
 * needHandle with the stored Call to claim only its own response, then clears that field. The Call
 * fields also act as in-flight guards, so repeated clicks are dropped while a request is pending.
 */
package com.bratatia.beautyshop.page.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.widget.vcview.VerificationCodeView;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class VerifyCodeFragment extends BaseFragment {
    public static VerifyCodeFragment newInstance() { return new VerifyCodeFragment(); }

    private Timer mTimer;
    /**
     * Seconds left in the resend countdown. The Timer thread decrements it, and runnables posted
     * through mHelper read it.
     */
    int mTime = 60;
    private String   mCode, mPhone;
    /**
     * Non-null while a request is pending. The matching result or error handler sets it back to
     * null, which allows the action to run again.
     */
    private Call mCallCode;
    private Call mCallPhoneLogin;

    @Override protected int     getLayoutId() { return R.layout.fragment_login_verify; }

    @Override protected void           init(Bundle bundle) {}

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        VerificationCodeView verificationCodeView = mHelper.getView(R.id.verifView);
        verificationCodeView.needFocus();
        // Keeps the last complete code the view reports. It stays null until one arrives, which is
        // what the login click checks.
        verificationCodeView.setOnCodeFinishListener(code -> {
            mCode = code;
        });
        AccountActivity activity = (AccountActivity) getActivity();
        // With no host activity nothing below runs: no click handlers, no countdown and no event
        // subscription.
        if(activity == null) return;
        mPhone = activity.mPhone;
        mHelper.setText(R.id.tv_tip, "验证码已发送至" + mPhone);
        mHelper.setClick(R.id.btn_login, __ -> {
            if(TextUtils.isEmpty(mCode)){
                ToastEx.show("请输入短信验证码!");
                return;
            }
            // The number is saved before the in-flight check, so it is stored even when a repeated
            // click is then dropped.
            AndroidKit.setPreference("mobile_num",mPhone);
            if(mCallPhoneLogin != null)return;
            mCallPhoneLogin = Requestor.Account.phoneLogin(mPhone, mCode);
        });
        mHelper.setClick(R.id.tvTime, __ -> startTimer());
        // This simulated click sends the first code request and starts the countdown as soon as
        // the view is built.
        mHelper.performClick(R.id.tvTime);
        register_bus();
    }

    private void requestCode()
    {
        if(mCallCode != null) return;
        mCallCode = Requestor.Account.getCode(mPhone);
    }
    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.RAccount.GetCode get_code)
    {
        if(!get_code.needHandle(mCallCode))return;
        mCallCode = null;
        ToastEx.show("短信已发送,请注意查收!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.RAccount.PhoneLogin phone_login)
    {
        if(!phone_login.needHandle(mCallPhoneLogin))return;
        mCallPhoneLogin = null;
        // If has_author is true the login flow ends. Otherwise the activity switches to the
        // "account_bind_wx_tip" step.
        if(phone_login.has_author()){
            FunctorHelper.loginFinish(getActivity(), false);
        }else {
            jumpFrag("account_bind_wx_tip");
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void startTimer()
    {
        requestCode();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHelper.setEnable(false, R.id.tvTime);
        mHelper.setTextColor(FunctorHelper.getColor(R.color.primary_grey_text), R.id.tvTime);
        mTime = 60;
        mTimer = new Timer();
        // The task runs at once and then every 1000 ms, so the first tick shows 59. When the count
        // reaches 0 the posted runnable calls stop, which restores the resend button. The runnable
        // reads mTime when it runs, not the value at the moment of decrement.
        mTimer.schedule(new TimerTask() {
            @Override public void run() {
                mTime--;
                mHelper.postDelay(()-> {
                    if (mTime > 0) {
                        mHelper.setText(R.id.tvTime, mTime + "秒后重发");
                    } else {
                        stop();
                    }
                },0);
            }
        }, 0, 1000);
    }

    final void stop()
    {
        mHelper.setText(R.id.tvTime, "重新发送验证码");
        mHelper.setEnable(true, R.id.tvTime);
        mHelper.setTextColor(FunctorHelper.getColor(R.color.primary_blue), R.id.tvTime);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void jumpFrag(String frag_name){
        if(getActivity() != null){
            ((AccountActivity)getActivity()).changeState(frag_name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void handle_protocol(RetTypes.Error error)
    {
        if(error.needHandle(mCallPhoneLogin))
        {
            mCallPhoneLogin = null;
            ToastEx.show(error.getErrorMsg());
            // For code 10007 two toasts are shown: the server message and a separate wrong-code
            // toast.
            if(error.getCode() == 10007){
                ToastEx.show("验证码错误!");
            }
        }
        else if(error.needHandle(mCallCode))
        {
            mCallCode = null;
            String show_msg = error.getErrorMsg();
            // An empty server message is replaced with a fixed one, and stop re-enables the resend
            // button so the user can retry.
            if(show_msg.isEmpty()) show_msg = "抱歉，短信发送失败...";
            stop();
            ToastEx.show(show_msg);
        }
    }
    /**
     * Cancels the countdown so ticks stop when the fragment is destroyed.
     */
    @Override public void onDestroy(){
        stop();
        super.onDestroy();
    }
}
