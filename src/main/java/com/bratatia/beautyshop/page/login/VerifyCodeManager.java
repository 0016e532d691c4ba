/*
 * Wires a phone field, a code field, a get-code view and a confirm button, given as view ids, to
 * input checks and a resend countdown. Requests and UI updates are left to an
 * OnVerifyCodeListener. A get-code click checks for a network connection and an 11-character phone
 * number, then starts the 60-second countdown only if onGetCode returns true. A confirm click also
 * requires a 4-character code before it calls onConfirmed. Callers must call onDestroy to stop the
 * timer and detach the ViewHelper.
 */
package com.bratatia.beautyshop.page.login;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.base.help.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeManager {
    /**
     * volatile because the Timer thread reads it while onDestroy sets it to null from another
     * thread.
     */
    volatile ViewHelper mHelper;
    private Timer mTimer;
    volatile int mTime;

    private int mPhoneViewId;
    private int mCodeViewId;
    private int mGetCodeViewId;
    private int mConfirmBtnId;

    OnVerifyCodeListener mListener;

    public VerifyCodeManager(ViewHelper helper,
                             int phone_editor_id,
                             int code_editor_id,
                             int get_code_view_id,
                             int confirm_btn_id,
                             OnVerifyCodeListener listener){
        mHelper = helper;
        mPhoneViewId = phone_editor_id;
        mCodeViewId = code_editor_id;
        mGetCodeViewId = get_code_view_id;
        mConfirmBtnId = confirm_btn_id;
        mListener = listener;
        initAction();
    }

    private void initAction()
    {
        mHelper.setClick(mGetCodeViewId, __ -> requestCode());
        mHelper.setClick(mConfirmBtnId, __ -> bindPhone());
    }

    private void requestCode()
    {
        String phoneNum = mHelper.getEditText(mPhoneViewId);
        if (!AndroidKit.isNetworkAvailable()) {
            ToastEx.show("请连接网络");
            return;
        }
        if (phoneNum == null || phoneNum.length() != 11){
            ToastEx.show("请输入正确的手机号");
            return;
        }
        // If the listener returns false, no countdown starts.
        if(mListener.onGetCode(phoneNum))
        {
            startTimer();
        }
    }

    private void bindPhone()
    {
        String phoneNum = mHelper.getEditText(mPhoneViewId);
        String verifyCode = mHelper.getEditText(mCodeViewId);
        if (!AndroidKit.isNetworkAvailable()) {
            ToastEx.show("请连接网络");
            return;
        }
        if (phoneNum == null || phoneNum.length() != 11){
            ToastEx.show("请输入正确的手机号");
            return;
        }
        if (verifyCode == null || verifyCode.length() != 4){
            ToastEx.show("请输入正确的验证码");
            return;
        }
        mListener.onConfirmed(phoneNum, verifyCode);
    }

    private void startTimer()
    {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTime = 60;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override public void run() {
                // Pre-decrementing from 60 gives 59 on the first tick, which runs immediately. The
                // value is captured so the posted runnable shows that tick's own number.
                final int time = --mTime;
                ViewHelper helper = mHelper;
                // After onDestroy the helper is null and the tick is skipped. stop has already
                // cancelled the timer by then.
                if (helper == null) {
                    return;
                }
                helper.postDelay(()-> {
                    // At 0, stop resets the listener's view and cancels the timer, so
                    // onTimerChanged receives 59 down to 1.
                    if (time > 0) {
                        mListener.onTimerChanged(time);
                    } else {
                        stop();
                    }
                },0);
            }
        }, 0, 1000);
    }

    public void stop()
    {
        // onTimerReset is called even when no timer is running, for example from onDestroy.
        mListener.onTimerReset();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void onDestroy()
    {
        stop();
        mHelper = null;
    }

    public interface OnVerifyCodeListener {
        void onTimerReset();
        void onTimerChanged(int seconds);
        boolean onGetCode(String phoneNum);
        void onConfirmed(String phoneNum, String verifyCode);
    }
}
