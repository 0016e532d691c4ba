/*
 * Logs in by mobile number and password, or through WeChat. The fragment stays on the event bus
 * from onCreateView until onDestroyView, so it keeps handling results while paused. The WeChat
 * path runs jumpToWx, then a UI_WXLOGINRESULT with errCode "0". That result requests an access
 * token, and the WXAccessToken result starts wxlogin with its openid. Both paths end in a LoginEx
 * result. A successful LoginEx opens either the cart or the main screen, and code 13005 opens
 * AccountActivity with "key_account_wxbind". The phone field is prefilled from the "mobile_num"
 * preference, which every submitted login overwrites.
 */
package com.bratatia.beautyshop.ui.mine;

import android.app.ProgressDialog;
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
import com.bratatia.beautyshop.enums.LoginType;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.MainActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.widget.EditTextPlus;
import com.bratatia.beautyshop.ui.widget.ThirdLogin;
import com.bratatia.utils.PayUtil;
import com.bratatia.utils.ToastEx;
import com.bratatia.utils.ToolBarManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends LifeCycleFragment {
    private EditTextPlus phone;
    private EditTextPlus password;
    private Button button;
    private String mobile;
    private String pass;
    private ProgressDialog mProgressDialog;
    /**
     * Set to LOGIN_WX only when PayUtil.wxLogin returns true, and reset by login(). In
     * handle_protocol it decides whether an otherwise unhandled failure is shown.
     */
    private LoginType loginType = LoginType.LOGIN_MOBILE;
    /**
     * Holds the "LOGIN_FROM" argument, which is null when the no-argument factory is used. The
     * value "CART" sends a successful login to the cart.
     */
    private String mLoginFrom;
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public static LoginFragment newInstance(String login_from) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("LOGIN_FROM",login_from);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login, null);
        // getArguments() is non-null because both factories set a Bundle. getString returns null
        // when the key is absent.
        mLoginFrom = getArguments().getString("LOGIN_FROM");
        register_bus();
        phone = (EditTextPlus) mRootView.findViewById(R.id.phone);
        password = (EditTextPlus) mRootView.findViewById(R.id.password);
        button = (Button) mRootView.findViewById(R.id.button);
        TextView registerLabel = (TextView) mRootView.findViewById(R.id.regLabel);
        TextView passWordLabel = (TextView) mRootView.findViewById(R.id.passLabel);
        ThirdLogin thirdLogin = (ThirdLogin) mRootView.findViewById(R.id.trdLogin);
        phone.init(false, true, false, false, 3, getResources().getString(R.string.hint_input_phone), getResources().getString(R.string.error_input_phone), ContextCompat.getColor(getContext(), R.color.primary_black));
        password.init(false, true, true, false, 128, getResources().getString(R.string.hint_input_password), getResources().getString(R.string.error_input_password), ContextCompat.getColor(getContext(), R.color.primary_black));
        button.setOnClickListener(view ->{
            login();
        });
        thirdLogin.getWxLogin().setOnClickListener(view ->{
            jumpToWx();
        });
        registerLabel.setOnClickListener(view ->{
            IntentHelper.OpenIntent(getActivity(),RegisterActivity.class);
        });
        passWordLabel.setOnClickListener(view ->{
            // Added to the back stack, so Back returns to this login screen.
            jump2Frg(RegisterFragment.newInstance(2), true);
        } );
        String phone_num = AndroidKit.getStringPreference("mobile_num","");
        phone.getEditText().setText(phone_num);
        // Places the cursor after the prefilled number. The null check covers the preference
        // returning null, and an empty number gives position 0.
        phone.getEditText().setSelection(phone_num == null ? 0 : phone_num.length());
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolBarManager.updateTitle("登录");
    }

    /**
     * Requires the host activity to be an AccountActivity, and the cast throws ClassCastException
     * otherwise.
     */
    private void jump2Frg(LifeCycleFragment frg, boolean addToBackStack) {
        ((AccountActivity) getActivity()).replace(R.id.container, frg,addToBackStack);
    }

    private void jumpToWx() {
        // The dialog is created once and reused, and it is shown again only when hidden, so
        // repeated taps do not stack dialogs. Event 14 or a touch outside dismisses it.
        if(null == mProgressDialog){
            mProgressDialog = ProgressDialog.show(getActivity(), "微信", "加载中，请稍后……");
            mProgressDialog.setCanceledOnTouchOutside(true);
        }else if(!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
        loginType = PayUtil.wxLogin(getActivity()) ? LoginType.LOGIN_WX:LoginType.LOGIN_MOBILE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_uievent(UIEvent.InnerMessage event) {
        if(14 == event.event_type()) {
            if(null != mProgressDialog){
                mProgressDialog.dismiss();
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(InnerPoster receiver){
        if(ProtocolType.UI_WXLOGINRESULT == receiver.protocolType()){
            // The button is re-enabled first and disabled again only when errCode "0" starts the
            // token request. A nonzero code with an empty errmsg leaves it enabled and shows
            // nothing.
            button.setEnabled(true);
            String errCode = (String)receiver.params().get("errCode");
            String errMsg = (String)receiver.params().get("errmsg");
            String wxCode = (String)receiver.params().get("wxCode");
            if("0".equals(errCode)){
                button.setEnabled(false);
                Requestor.wxhelper.access_token(wxCode,hashCode());
            }else if(!TextUtils.isEmpty(errMsg)){
                ToolBarManager.updateTitle("登录");
                ToastEx.show(errMsg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.WXAccessToken receive) {
        // The result of this wxlogin arrives as a LoginEx handled below.
        Requestor.Account.wxlogin(receive.openid(),hashCode());
    }



    /**
     * The number is saved to the preference before the request, so even a failed attempt is
     * prefilled next time.
     */
    private void login() {
        if (phone.isError()) {
            ToastEx.show(phone.getError());
        } else if (password.isError()) {
            ToastEx.show(password.getError());

        } else {
            loginType = LoginType.LOGIN_MOBILE;
            button.setEnabled(false);
            mobile = phone.getValue();
            pass = password.getValue();
            AndroidKit.setPreference("mobile_num",mobile);
            Requestor.Account.login(mobile, pass,hashCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.LoginEx ret) {
        // Set for every LoginEx, before the protocol check, including failures and results for
        // other protocol types.
        AppState.needUpdateContacts(true);
        if (ProtocolType.LOGIN_LOGIN == ret.protocol_type()) {
            button.setEnabled(true);
            if (ret.success()) {
                ToastEx.show("登录成功!");
                // "CART" posts InnerMessage(22) and opens the main cart. Any other value,
                // including null, opens MainActivity.
                if (mLoginFrom != null && "CART".equals(mLoginFrom)){
                    post_event(new UIEvent.InnerMessage(22));
                    MainActivity.OpenMainCart(getActivity());
                    getActivity().finish();
                }else{
                    MainActivity.Open(getContext());
                    getActivity().finish();
                }
            }else if(ret.code() == 0){
                ToastEx.show(ret.message()+"请重新输入");

            }else if (13005 == ret.code()){
                AccountActivity.Open(getContext(),"key_account_wxbind");

            }else if (LoginType.LOGIN_MOBILE == loginType) {
                ToastEx.show(ret.message());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters in this method because registration happened in onCreateView.
        unregister_bus();
        super.onDestroyView();
    }
}
