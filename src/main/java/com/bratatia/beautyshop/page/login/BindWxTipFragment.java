/*
 * Offers to link WeChat or to skip that step. Bind starts WeChat authorisation through a
 * WxAuthManager created on the first tap, and a successful result finishes login with true. Skip
 * sends one request, and its response finishes login with false. An error for the skip request
 * shows the server's message.
 */
package com.bratatia.beautyshop.page.login;

import android.os.Bundle;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BindWxTipFragment extends BaseFragment {
    private WxAuthManager mManager;
    private Call mCallSkip;

    @Override
    protected void init(Bundle savedInstanceState) {
        register_bus();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHelper.setClick(R.id.btn_bind, v -> confirm());
        mHelper.setClick(R.id.btn_cancel, v-> skip());
    }

    /**
     * Further taps are ignored while a skip request is pending.
     */
    private void skip() {
        if (mCallSkip != null) {
            return;
        }
        mCallSkip = Requestor.Account.skip();
    }

    public static BindWxTipFragment newInstance() {
        return new BindWxTipFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_tip;
    }

    protected void confirm() {
        if (mManager == null) {
            // Created on the first tap and reused for later taps; onDestroyView releases it.
            mManager = new WxAuthManager(getContext(), success->{
                if (success) {
                    FunctorHelper.loginFinish(getActivity(),true);
                } else {
                    // A failed authorisation only shows a toast in debug mode, and the screen
                    // stays as it is.
                    Macro.debugMode(() -> ToastEx.show("还需要关联手机号?"));
                }
            });
        }
        mManager.auth();
    }

    @Override
    public void onDestroyView() {
        if (mManager != null) {
            mManager.onDestroy();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.SkipModel skip) {
        if (!skip.needHandle(mCallSkip)) {
            return;
        }
        mCallSkip = null;
        FunctorHelper.loginFinish(getActivity(),false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error err) {
        // Only errors for this fragment's own skip request are handled; that request is cleared so
        // skip can be tapped again.
        if (!err.needHandle(mCallSkip)) {
            return;
        }
        mCallSkip = null;
        ToastEx.show(err.getErrorMsg());
    }
}
