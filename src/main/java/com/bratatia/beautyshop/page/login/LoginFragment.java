/*
 * Login entry screen with a phone path and a WeChat path, both gated on the agreement checkbox,
 * which starts checked. The phone path checks the input, stores the phone on AccountActivity and
 * switches to the verify screen. A WeChat success finishes login using the activity's need2Main
 * flag, and a WeChat failure switches to the bind-mobile screen.
 */
package com.bratatia.beautyshop.page.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.other.WebActivity;

public class LoginFragment extends BaseFragment {

    private WxAuthManager mManager;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_ex;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHelper.setClick(R.id.login_wx, v-> jumpToWx());
        mHelper.setClick(R.id.protocol_book, v ->{
                    WebActivity.Open("服务协议", Macro.URL_PROTOCOL());
        });

        // Agreement is kept as the checkbox view's selected state, which changeCheck toggles and
        // checkedPro reads.
        mHelper.setSelect(true, R.id.protocol_check);
        mHelper.setClick(R.id.protocol_check,(View v) ->
                    changeCheck());

        // Checks run in order: activity attached, network available, length exactly 11, agreement
        // given. Only the length is checked, so 10 characters are rejected but any 11 characters
        // pass.
        mHelper.setClick(R.id.bt_next, (View v)->{
            if(getActivity() == null) return;
            if(!AndroidKit.isNetworkAvailable()){
                ToastEx.show("请先连接网络!");
                return;
            }
            String phone = mHelper.getEditText(R.id.et_phone);
            if(phone.length() != 11){
                ToastEx.show("请输入正确的手机号!");
                return;
            }

            if(!checkedPro()){
                showUnCheck();
                return;
            }

            // The phone is written to the activity before changeState builds the verify screen.
            AccountActivity pa = (AccountActivity) getActivity();
            pa.mPhone = phone;
            pa.changeState(AccountActivity.ACCOUNT_LOGIN_VERIFY);
        });
        // A new manager is made each time the view is created and released in onDestroyView, so
        // each manager lives only as long as the view.
        mManager = new WxAuthManager(getContext(), success-> {
                if (success) {
                    AccountActivity parent = (AccountActivity) getActivity();
                    // A detached fragment has no activity, so a late callback does nothing.
                    if (parent != null) {
                        FunctorHelper.loginFinish(getActivity(),parent.need2Main);
                    }
                } else {
                    // The bind-mobile screen is pushed on the back stack, so back returns to this
                    // login screen.
                    jumpFrag(AccountActivity.ACCOUNT_BIND_MOBILE);
                }
        });
    }

    private boolean checkedPro(){
        return mHelper.getView(R.id.protocol_check).isSelected();
    }

    private void changeCheck(){
        mHelper.setSelect(R.id.protocol_check, !checkedPro());
    }

    private void showUnCheck(){
        ToastEx.show("请先同意\"熊猫美妆APP平台服务协议\"");
    }



    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    private void jumpFrag(String targetPageType) {
        if(getActivity() == null) return;
        ((AccountActivity)getActivity()).changeState(targetPageType);
    }


    private void jumpToWx() {
        if(!checkedPro()){
            showUnCheck();
            return;
        }
        if (mManager != null) {
            mManager.auth();
        }
    }

    @Override
    public void onDestroyView() {
        if (mManager != null) {
            mManager.onDestroy();
        }

        super.onDestroyView();
    }
}
