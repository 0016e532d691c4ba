/*
 * The settings screen: its rows open the account, about, help and feedback pages, and a logout row
 * appears only when the user is logged in. Logout is a chain of steps. A confirm dialog sends the
 * logout request. The logout result triggers a login-status request. When that status result comes
 * back, UIEvent.Logout is broadcast and the screen closes. The two pending Call fields are the
 * shared state: they block duplicate requests, and the EventBus handlers use them to tell their
 * own results apart. An Error that matches either pending call clears both and closes the screen.
 */
package com.bratatia.beautyshop.page.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.mine.PersonalActivity;
import com.bratatia.beautyshop.page.other.AboutActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SettingActivity extends BaseActivity {
    /**
     * Built lazily on the first logout tap and reused on later taps, so the dialog is created at
     * most once.
     */
    private AlertDialog mDialogLogout;
    /**
     * Non-null only while a logout request is pending. It blocks a second confirm and lets the
     * Error handler recognise this request.
     */
    private Call mCallLogout;
    /**
     * Non-null only while a login-status request is pending. The LoginStatus and Error handlers
     * match incoming events against it.
     */
    private Call mCallLoginStatus;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registers this screen so the @Subscribe handlers below receive the results of the
        // requests it sends.
        EventBusUtil.register(this);
        mHelper.setClick(R.id.account, v -> PersonalActivity.Open());
        mHelper.setClick(R.id.about, v -> AboutActivity.Open());
        mHelper.setClick(R.id.logout, v -> logout());
        mHelper.setClick(R.id.help_us, v -> WebActivity.Open("帮助中心", Macro.URL_HELP_US()));
        mHelper.setClick(R.id.id_advise_bar, v -> WebActivity.Open("意见反馈", Macro.URL_SUGGEST()));
        // Visibility is decided once, at init, from the login state at that moment.
        mHelper.setVisible(AppState.Account.hasLogined(), R.id.logout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void logout() {
        if (mDialogLogout == null) {
            mDialogLogout = new AlertDialog.Builder(SettingActivity.this)
                    .setTitle("退出提醒")
                    .setMessage("您是否要退出您的帐号？")
                    .setNegativeButton("取消", (dialog, which) -> mDialogLogout.dismiss())
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Ignores the confirm while a logout request is still pending, so repeated
                        // taps send only one request.
                        if (mCallLogout != null) {
                            return;
                        }
                        mCallLogout = Requestor.Account.logout();
                        mDialogLogout.dismiss();
                    })
                    .create();
        }
        mDialogLogout.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Logout event) {
        mCallLogout = null;
        if (mCallLoginStatus == null) {
            mCallLoginStatus = Requestor.Account.loginStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.LoginStatus event) {
        // Acts only on a status result that needHandle matches to the call this screen is waiting
        // for.
        if (!event.needHandle(mCallLoginStatus)) {
            return;
        }
        mCallLoginStatus = null;
        EventBusUtil.post(new UIEvent.Logout());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        // Errors from unrelated requests are ignored. A match on either pending call clears both,
        // so a later attempt can start fresh, and then the screen closes.
        if (!(error.needHandle(mCallLogout) || error.needHandle(mCallLoginStatus))) {
            return;
        }
        mCallLogout = null;
        mCallLoginStatus = null;
        finish();
    }
}
