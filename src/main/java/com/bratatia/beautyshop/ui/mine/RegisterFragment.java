/*
 * Drives one form that serves three modes, chosen by the "model" argument that onCreate reads:
 * phone registration, password reset, and a WX mode that only shows a toast. register() checks the
 * notice checkbox and then each field in turn. It disables the button, stores the mobile, password
 * and login type, and sends the matching request. Replies come back on the main thread in
 * handle_protocol, which re-enables the button and, on success, hands control back to
 * AccountActivity through changeState(). register_bus and unregister_bus bracket the resumed
 * period, and timer ticks from receive() drive the SMS button's countdown.
 */
package com.bratatia.beautyshop.ui.mine;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.enums.LoginType;
import com.bratatia.beautyshop.enums.SmsType;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.widget.EditTextPlus;
import com.bratatia.utils.ToastEx;
import com.bratatia.utils.ToolBarManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterFragment extends LifeCycleFragment {

    /**
     * Mode values that newInstance stores under the "model" key; any other value leaves the button
     * text and label unchanged, and register() then sends nothing.
     */
    public static final int MODEL_REGISTER = 1;
    public static final int MODEL_RESET_PASSWORD = 2;
    public static final int MODEL_WXREGISTER = 3;

    private EditTextPlus phone;// 手机号
    private EditTextPlus sms;// 手机验证码
    private EditTextPlus password;
    private TextView label;// 标签
    private Button button;// 提交
    private RelativeLayout rlCheckBox;
    private ImageView ivCheckBox;// 多选按钮
    private TextView tvReadNotice;// 阅读告知书
    /**
     * Set to true in onCreateView, so the notice counts as accepted until the user taps the box.
     */
    private boolean isChecked;// 是否选中
    private String mobile;
    private String pass;
    /**
     * Set in register() just before a request is sent, and read in handle_protocol to decide
     * whether a successful register reply shows the success toast and switches state.
     */
    private LoginType loginType = LoginType.LOGIN_MOBILE;
    private int registerType = MODEL_REGISTER;


    /**
     * The mode travels in the arguments Bundle, so onCreate can read it back again when the
     * fragment is recreated.
     */
    public static RegisterFragment newInstance(int model) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bd = new Bundle();
        bd.putInt("model", model);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, registerType keeps its default of MODEL_REGISTER.
        if (getArguments() != null) {
            registerType = getArguments().getInt("model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset on every view creation, so a rebuilt view starts checked even if the user had
        // unchecked it before.
        isChecked = true;
        mRootView = inflater.inflate(R.layout.fragment_register, null);
        phone = (EditTextPlus) mRootView.findViewById(R.id.phone);
        sms = (EditTextPlus) mRootView.findViewById(R.id.sms);
        password = (EditTextPlus) mRootView.findViewById(R.id.password);
        label = (TextView) mRootView.findViewById(R.id.label);
        button = (Button) mRootView.findViewById(R.id.button);
        rlCheckBox = (RelativeLayout) mRootView.findViewById(R.id.rl_check_box);
        ivCheckBox = (ImageView) mRootView.findViewById(R.id.iv_check_box);
        tvReadNotice = (TextView) mRootView.findViewById(R.id.tv_read_notice);
        initViews();
        return mRootView;
    }

    private void initViews() {

        phone.init(false, true, false, false, InputType.TYPE_CLASS_PHONE, getResources().getString(R.string.hint_input_phone),
                getResources().getString(R.string.error_input_phone));

        sms.init(false, true, false, true, InputType.TYPE_CLASS_NUMBER, getResources().getString(R.string.hint_input_sms),
                getResources().getString(R.string.error_input_sms));

        password.init(false, true, true, false, InputType.TYPE_TEXT_VARIATION_PASSWORD,
                getResources().getString(R.string.hint_input_password), getResources().getString(R.string.error_input_password));

        // The label, whose click calls changeState, is hidden in the reset and WX modes and shown
        // only in plain register mode.
        switch (registerType) {
            case MODEL_REGISTER:
                button.setText(R.string.btn_register);
                break;

            case MODEL_RESET_PASSWORD:
                button.setText(R.string.btn_sure);
                label.setVisibility(View.INVISIBLE);
                break;

            case MODEL_WXREGISTER:
                button.setText(R.string.btn_register);
                label.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

        // show mobile
        String phone_num = AndroidKit.getStringPreference("mobile_num", "");
        // Prefills the number saved under "mobile_num", which register() writes on a
        // reset-password submit, and puts the cursor after its last digit; the null check keeps a
        // null preference from being dereferenced.
        phone.getEditText().setText(phone_num);
        phone.getEditText().setSelection((phone_num != null ? phone_num.length() : 0));

        // get sms button
        sms.getRlGetSms().setOnClickListener(v -> sms.postSms(phone.getValue(),
                (registerType == MODEL_RESET_PASSWORD ? SmsType.RESETPASS : SmsType.REGISTER), phone.getError()));

        // The cast requires the host activity to be AccountActivity; any other host throws
        // ClassCastException on click.
        label.setOnClickListener(v -> ((AccountActivity) getActivity()).changeState());
        button.setOnClickListener(v -> register());
        rlCheckBox.setOnClickListener(v -> checkState());
        tvReadNotice.setOnClickListener(v -> jumpToReadNotice());
    }

    @Override
    public void onResume() {
        super.onResume();
        register_bus();
        updateActivityTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregister_bus();
    }

    /**
     * Register and WX modes share one title, reset mode has its own, and any other mode sets an
     * empty title.
     */
    private void updateActivityTitle() {
        String title = "";
        if (this.registerType == MODEL_REGISTER || this.registerType == MODEL_WXREGISTER) {
            title = getResources().getString(R.string.title_bind_phone);
        } else if (this.registerType == MODEL_RESET_PASSWORD) {
            title = getResources().getString(R.string.title_reset_password);
        }

        ToolBarManager.updateTitle(title);
    }

    private void checkState() {
        // The drawable is picked from the old value before the flip; for example, tapping while
        // checked shows the unchoice image and leaves isChecked false.
        if (isChecked) {
            ivCheckBox.setBackgroundResource(R.drawable.unchoice);
        } else {
            ivCheckBox.setBackgroundResource(R.drawable.choice);
        }
        isChecked = !isChecked;
    }

    private void jumpToReadNotice() {
        String url = getResources().getString(R.string.about_protocol_url);
        String title = getResources().getString(R.string.about_service_tips);
        WebViewActivity.Open(getContext(), url, title);
    }

    /**
     * The checks run in a fixed order, checkbox, phone, SMS code, then password, and only the
     * first failure is toasted.
     */
    private void register() {

        if (!isChecked) {
            String notify = getActivity().getResources().getString(R.string.label_read_notify);
            ToastEx.show(notify);
            // 未选中不注册
            return;
        } else if (phone.isError()) {
            ToastEx.show(phone.getError());
            return;
        } else if (sms.isError()) {
            ToastEx.show(sms.getError());
            return;
        } else if (password.isError()) {
            ToastEx.show(password.getError());
            return;
        }

        // Disabled before sending so that further taps cannot send a second request;
        // handle_protocol enables it again when a reply arrives.
        button.setEnabled(false);

        this.mobile = phone.getValue();
        this.pass = password.getValue();

        if (registerType == MODEL_REGISTER) {
            this.loginType = LoginType.LOGIN_MOBILE;
            // register takes the SMS code first, while resetpass at the next call takes it last,
            // so the argument order differs between the two calls.
            Requestor.Account.register(sms.getValue(), mobile, pass, this.hashCode());
        } else if (registerType == MODEL_RESET_PASSWORD) {
            this.loginType = LoginType.LOGIN_MOBILE;
            // The number is saved before the request is sent, so it is prefilled next time whether
            // or not the reset succeeds.
            AndroidKit.setPreference("mobile_num", mobile);
            Requestor.Account.resetpass(mobile, pass, sms.getValue(), this.hashCode());
        } else if (registerType == MODEL_WXREGISTER) {
            this.loginType = LoginType.LOGIN_WX;
            ToastEx.show("微信注册?继续完善!");
        }
    }

    /**
     * 请求结果回应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        // Every RetEmpty reply re-enables the button, even one of another protocol type; each
        // success branch disables it again so a form that went through cannot be sent twice.
        button.setEnabled(true);
        if (ProtocolType.LOGIN_REGISTER == ret.protocol_type()) {
            if (!ret.success()) {
                ToastEx.show(ret.message());
            } else {
                button.setEnabled(false);
                // Only a mobile registration toasts and switches state; with LOGIN_WX set, a
                // successful register reply just leaves the button disabled.
                if (LoginType.LOGIN_MOBILE == this.loginType) {
                    ToastEx.show("注册成功,请登录!");
                    ((AccountActivity) getActivity()).changeState();
                }
            }
        } else if (ProtocolType.LOGIN_RESETPASS == ret.protocol_type()) {
            if (!ret.success()) {
                ToastEx.show(ret.message());
            } else {
                button.setEnabled(false);
                ToastEx.show("修改密码成功,请重新登录!");
                ((AccountActivity) getActivity()).changeState();
            }
        } else if (ProtocolType.LOGIN_WXBIND == ret.protocol_type()) {
            if (!ret.success()) {
                ToastEx.show(ret.message());
            } else {
                button.setEnabled(false);
            }
        }
    }

    /**
     * 计时器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(InnerPoster receiver) {
        // Each tick carries the remaining seconds as a string under "overPlus". For example, "30"
        // disables the get-SMS area and shows "请稍候(30)", while "0" or a negative value restores
        // the label and the roll icon. Text that is not a number makes parseLong throw
        // NumberFormatException.
        if (ProtocolType.UI_TIMETASK == receiver.protocolType()) {
            String longTime = (String) receiver.params().get("overPlus");
            long overPlus = Long.parseLong(longTime);
            if (0 < overPlus) {
                sms.getRlGetSms().setEnabled(false);
                sms.getGetsms().setText("请稍候(" + overPlus + ")");
                sms.getIvRoll().setVisibility(View.GONE);
            } else {
                sms.getRlGetSms().setEnabled(true);
                sms.getGetsms().setText(getResources().getString(R.string.btn_get_sms));
                sms.getIvRoll().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Posts message code 1, keyed by AccountActivity's class hash code, before the base
        // teardown runs.
        this.post_event(new UIEvent.InnerMessage(1, AccountActivity.class.hashCode()));
        super.onDestroyView();
    }
}
