/*
 * Binds a WeChat account to a phone number, then logs in through WeChat. The user enters a phone
 * number and an SMS code, and in password mode a matching password pair as well. bind() checks
 * these and sends Requestor.Account.wxbind with the openid and user info from AppState.Account. A
 * LOGIN_WXBIND success then triggers wxlogin with the same openid. A successful LoginEx opens
 * MainActivity and finishes the host activity. Event-bus subscribers are registered only between
 * onResume and onPause, so results posted while the fragment is paused are not handled here.
 */
package com.bratatia.beautyshop.ui.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.enums.SmsType;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.MainActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.widget.EditTextPlus;
import com.bratatia.utils.ToastEx;
import com.bratatia.utils.ToolBarManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindFragment extends LifeCycleFragment {
    /**
     * Sets an empty Bundle as arguments, and this fragment reads none of them.
     */
    public static BindFragment newInstance() {
        BindFragment fragment = new BindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    private EditTextPlus mEtPhone;
    private EditTextPlus mEtSms;
    /**
     * Selects which bind request is sent. It starts true and goes false on event 12, which
     * requires the two password fields to match. Event 15 sets it back to true.
     */
    private boolean mIsResister =  true;
    private String mMobile;
    private String mCode;
    private Button mButton;
    private TextView mBindReadmeType;
    /**
     * The three password-mode views stay null until the first event 12 looks them up.
     */
    private EditTextPlus mEtPassword_once;
    private EditTextPlus mEtPassword_twice;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bind, null);
        mEtPhone = (EditTextPlus) mRootView.findViewById(R.id.phone);
        mEtSms = (EditTextPlus) mRootView.findViewById(R.id.sms_bind);
        mButton = (Button) mRootView.findViewById(R.id.button);
        mEtPhone.init(true, true, false,false, 3, getResources().getString(R.string.hint_input_phone), getResources().getString(R.string.error_input_phone), ContextCompat.getColor(getContext(), R.color.primary_black));
        mEtSms.init(true, true, false, true, 2, getResources().getString(R.string.hint_input_sms), getResources().getString(R.string.error_input_sms), ContextCompat.getColor(getContext(), R.color.primary_black));
        ToolBarManager.updateTitle("登录绑定");
        // Passes the phone field's current value, SmsType.REGISTER and the phone field's error
        // text to postSms. The disabled countdown state of this trigger is set later in receive().
        mEtSms.getRlGetSms().setOnClickListener(view -> {
            mEtSms.postSms(mEtPhone.getValue(), SmsType.REGISTER, mEtPhone.getError());
        });
        mButton.setOnClickListener(view -> {
            bind();
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps subscriptions tied to the visible,
        // resumed state.
        register_bus();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregister_bus();
    }

    // 12 shows the password fields, 15 hides them again
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(UIEvent.InnerMessage ret) {
        if (12 == ret.event_type()){
            mIsResister = false;
            // The views are looked up and re-initialised on every event 12, not only the first.
            mBindReadmeType = (TextView) mRootView.findViewById(R.id.bindreadme_type);
            mEtPassword_once = (EditTextPlus) mRootView.findViewById(R.id.password_once);
            mEtPassword_twice = (EditTextPlus)mRootView.findViewById(R.id.password_twice);
            mEtPassword_once.init(false,true,true,false,128,getResources().getString(R.string.hint_input_password), getResources().getString(R.string.error_input_password), ContextCompat.getColor(getContext(), R.color.primary_black));
            mEtPassword_twice.init(false,true,true,false,128,getResources().getString(R.string.hint_confirm_password), getResources().getString(R.string.error_input_password_twice), ContextCompat.getColor(getContext(), R.color.primary_black));
            setVisible(true);
        }else if (15 == ret.event_type()){
            mIsResister = true;
            // If event 15 arrives before any event 12, these views are still null, and the guard
            // keeps setVisible from dereferencing them.
            if(mBindReadmeType!=null && mEtPassword_once != null && mEtPassword_twice != null){
                setVisible(false);
            }

        }
    }

    /**
     * Requires the three password-mode views to be assigned already. Only event 12 does that.
     */
    private void setVisible(boolean code){
        if(code){
            mBindReadmeType.setVisibility(View.VISIBLE);
            mEtPassword_once.setVisibility(View.VISIBLE);
            mEtPassword_twice.setVisibility(View.VISIBLE);
        }else{
            mBindReadmeType.setVisibility(View.GONE);
            mEtPassword_once.setVisibility(View.GONE);
            mEtPassword_twice.setVisibility(View.GONE);
        }
    }
    /**
     * Checks run in order: phone error, SMS error, blank code, then the password rules in password
     * mode. The first failure shows a toast and sends no request.
     */
    private void bind() {
        if (mEtPhone.isError()) {
            ToastEx.show(mEtPhone.getError());
        } else if (mEtSms.isError()) {
            ToastEx.show(mEtSms.getError());
        } else {
            mMobile = mEtPhone.getValue();
            mCode = mEtSms.getValue();
            // A blank code gets its own message, even when the SMS field reports no error.
            if(TextUtils.isEmpty(mCode)){
                ToastEx.show("请先获取验证码!");
            }else{
                String openid = AppState.Account.opne_id();
                String user_info = AppState.Account.user_info();
                if (mIsResister){
                    // The button is disabled only on this path and is re-enabled when the
                    // LOGIN_WXBIND result arrives.
                    mButton.setEnabled(false);
                    Requestor.Account.wxbind(mMobile,mCode,openid,user_info,"PLACEHOLDER_PASSWORD",hashCode());
                }else{
                    String pass_once = mEtPassword_once.getValue();
                    String pass_twice = mEtPassword_twice.getValue();
                    // The first password must have no field error and be at least 6 characters.
                    // For example, "abc12" (5 characters) shows the first field's error. "abc123"
                    // against "abc124" shows the second field's error.
                    if(!mEtPassword_once.isError() && pass_once.length()>=6){
                        if(!pass_once.equals(pass_twice)){
                            ToastEx.show(mEtPassword_twice.getError());
                        }else{
                            Requestor.Account.wxbind(mMobile,mCode,openid,user_info,pass_once,hashCode());
                        }
                    }else{
                        ToastEx.show(mEtPassword_once.getError());
                    }
                }
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        // RetEmpty results for other protocol types are ignored.
        if (ProtocolType.LOGIN_WXBIND == ret.protocol_type()) {
            mButton.setEnabled(true);
            if (!ret.success()) {
                ToastEx.show(ret.message());
            }else{
                // After a successful bind the button is disabled again while the follow-up wxlogin
                // is pending.
                mButton.setEnabled(false);
                String openid = AppState.Account.opne_id();
                Requestor.Account.wxlogin(openid,hashCode());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.LoginEx ret) {
        // Success posts InnerMessage(1, AccountActivity's class hashCode) before opening
        // MainActivity and finishing the host activity.
        if (!ret.success()){
            ToastEx.show(ret.message());
        }else{
            post_event(new UIEvent.InnerMessage(1,AccountActivity.class.hashCode()));
            ToastEx.show("登录成功!");
            MainActivity.Open(getContext());
            getActivity().finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(InnerPoster receiver){
        if(ProtocolType.UI_TIMETASK == receiver.protocolType()){
            String longTime = (String)receiver.params().get("overPlus");
            // Long.parseLong throws NumberFormatException when "overPlus" is missing or not
            // numeric.
            long overPlus = Long.parseLong(longTime);
            // A positive remainder such as 42 disables the SMS trigger, shows the count in its
            // label and hides the roll icon. Zero or less restores the label text and the icon.
            if (0 < overPlus) {
                mEtSms.getRlGetSms().setEnabled(false);
                mEtSms.getGetsms().setText("请稍候(" + overPlus + ")");
                mEtSms.getIvRoll().setVisibility(View.GONE);
            } else {
                mEtSms.getRlGetSms().setEnabled(true);
                mEtSms.getGetsms().setText(getResources().getString(R.string.btn_get_sms));
                mEtSms.getIvRoll().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the toolbar title that onCreateView replaced.
        ToolBarManager.updateTitle("登录");
        super.onDestroyView();
    }

}
