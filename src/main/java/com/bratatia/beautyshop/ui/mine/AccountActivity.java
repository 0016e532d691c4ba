/*
 * Hosts the login, register and WeChat-binding fragments in one container, choosing the first from
 * the LOGIN_TYPE extra set by the static Open helpers, or shows a token-error dialog over the
 * login form. It also runs the SMS-code countdown: after a successful GetCode reply it records the
 * send time and starts a one-second Timer. Each tick posts the seconds left as a UI_TIMETASK
 * InnerPoster. Fragments reach back over EventBus to set the toolbar title or stop the timer. A
 * static callback given to Open runs when the activity is destroyed, unless Back cleared it first.
 */
package com.bratatia.beautyshop.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.enums.Interceptor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.utils.ToastEx;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseActivity {
    /**
     * Values of the LOGIN_TYPE extra: login, register, or WeChat binding, which opens
     * AssociationFragment.
     */
    public static final String KEY_ACCOUNT_LOGIN = "key_account_login";
    public static final String KEY_ACCOUNT_REGISTER = "key_account_register";
    public static final String KEY_ACCOUNT_WXUNI = "key_account_wxbind";

    private ToolBarEx mToolBar;

    /**
     * Opens with any LOGIN_TYPE value, including the Interceptor token values handled in onCreate;
     * the result is whatever IntentHelper.OpenIntent reports.
     */
    public static boolean Open(Context context, String type) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("LOGIN_TYPE", type);
        return IntentHelper.OpenIntent(context, intent);
    }

    /**
     * A login variant that also sets LOGIN_FROM to "CART", so onCreate builds LoginFragment with
     * "CART".
     */
    public static boolean OpenLoginFromCart(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("LOGIN_TYPE", KEY_ACCOUNT_LOGIN);
        intent.putExtra("LOGIN_FROM", "CART");
        return IntentHelper.OpenIntent(context, intent);
    }

    /**
     * Static, so one pending callback is shared by all instances; a later Open(context, work)
     * replaces an earlier one before it runs.
     */
    private static AppState.IOpenActivity mOnLoginSucces;
    /**
     * Set true only by enableOpen and false in onDestroy; callers read it through isOpen.
     */
    private static boolean stIsOpen = false;

    public static boolean Open(Context context, AppState.IOpenActivity work) {
        mOnLoginSucces = work;
        Intent intent = new Intent();
        intent.setClass(context, AccountActivity.class);
        intent.putExtra("LOGIN_TYPE", KEY_ACCOUNT_LOGIN);
        return IntentHelper.OpenIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bslogin);
        register_bus();

        Intent intent = getIntent();
        String type = intent.getStringExtra("LOGIN_TYPE");
        String loginFrom = intent.getStringExtra("LOGIN_FROM");
        mToolBar = (ToolBarEx) findViewById(R.id.toolbar_ex);

        // A LOGIN_TYPE that matches none of these branches leaves the container empty.
        if (KEY_ACCOUNT_LOGIN.equals(type)) {
            if ("CART".equals(loginFrom))
                replace(R.id.container, LoginFragment.newInstance("CART"), false);
            else
                replace(R.id.container, LoginFragment.newInstance(), false);
        } else if (KEY_ACCOUNT_REGISTER.equals(type)) {
            replace(R.id.container, RegisterFragment.newInstance(1), false);
        } else if (KEY_ACCOUNT_WXUNI.equals(type)) {
            replace(R.id.container, AssociationFragment.newInstance(), false);
        } else if (Interceptor.TOKENFAILURE.getValue().equals(type)) {
            showJuDialog(getResources().getString(R.string.token_error));
        } else if (Interceptor.TOKENTIMEOUT.getValue().equals(type)) {
            showJuDialog(getResources().getString(R.string.token_error));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(InnerPoster receiver) {
        // Only UI_TOOLBARTITLE posters are used, and their "toolbar_title" parameter is cast to
        // String.
        if (ProtocolType.UI_TOOLBARTITLE == receiver.protocolType()) {
            String title = (String) receiver.params().get("toolbar_title");
            mToolBar.setTitle(title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.GetCode ret) {
        // Only replies whose dest_code equals AccountActivity.class.hashCode() are handled;
        // GetCode replies addressed elsewhere are ignored.
        if (ret.dest_code() != AccountActivity.class.hashCode())
            return;

        if (ret.success()) {
            ToastEx.show("短信已发送,请注意查收!");
            // The send time is recorded before startTimer, whose first tick runs at once, so that
            // tick reports 60 seconds left.
            resetRequireSmsTime();
            startTimer();

            // Non-members get event type 12 and members get type 15; both are addressed to
            // BindFragment by its class hashCode.
            if (!ret.is_member()) {//不是会员
                EventBus.getDefault().post(new UIEvent.InnerMessage(12, BindFragment.class.hashCode()));
            } else {
                EventBus.getDefault().post(new UIEvent.InnerMessage(15, BindFragment.class.hashCode()));
            }

        } else {
            String msg = ret.message();
            // An empty server message is replaced by a fixed failure text before it is toasted.
            if (msg.isEmpty()) {
                msg = "抱歉，短信发送失败...";
            }
            ToastEx.show(msg);
        }
    }

    /**
     * Public hook that swaps the container back to a plain login fragment.
     */
    public void changeState() {
        replace(R.id.container, LoginFragment.newInstance(), false);
    }

    /**
     * The login fragment is put in place first, so it is the screen behind the token dialog.
     */
    private void showJuDialog(String message) {
        replace(R.id.container, LoginFragment.newInstance(), false);
        String title = getResources().getString(R.string.common_dialog_notice);
        new TokenErrorDialog().showMessage(this, title, message);
    }

    /**
     * 开启定时刷新任务
     */
    public void startTimer() {
        // Stopping first keeps at most one Timer running per activity.
        stopTimer();
        mTimerTask = new TaskTimer();
        mTimer = new Timer();
        // No initial delay, then one tick every 1000 ms until stopTimer cancels it.
        mTimer.schedule(mTimerTask, 0, 1 * 1000);
    }

    /**
     * 结束定时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Cancelling a running timer also moves requireSmsTime to now, so a countdown
            // restarted later starts again from 60.
            resetRequireSmsTime();
        }
        mTimer = null;
        mTimerTask = null;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Records in onStop whether a countdown was running, so onStart knows whether to start it
     * again.
     */
    private boolean mResumeTimer = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (mResumeTimer) {
            mResumeTimer = false;
            startTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Countdown ticks stop while the screen is not visible and resume in onStart.
        mResumeTimer = mTimer != null;
        stopTimer();
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    /**
     * TimerTask runs on the Timer's own thread; run() moves to the UI thread, so the remaining
     * time is read and the poster is sent from the main thread.
     */
    public class TaskTimer extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                long overPlus = requireSmsOverplus();

                HashMap<String, String> params = new HashMap<>();
                // Seconds left are sent as a string, e.g. "42".
                params.put("overPlus", "" + overPlus);

                InnerPoster poster = new InnerPoster(ProtocolType.UI_TIMETASK, params);
                EventBus.getDefault().post(poster);
            });
        }
    }

    /**
     * Time in milliseconds of the last SMS send; 0 means no send yet, and requireSmsOverplus then
     * returns 0.
     */
    private long requireSmsTime = 0;
    private static final long SMSDELAY = 60 * 1000;
    /**
     * Static lock shared by all instances; it guards reads and writes of requireSmsTime.
     */
    private static final Object locked = new Object();

    public long requireSmsOverplus() {
        long progress = 0;

        synchronized (locked) {
            // Example: a code sent 18,500 ms ago gives 60,000 − 18,500 = 41,500 ms, and integer
            // division gives 41 seconds. Once more than 60,000 ms have passed, the result stays 0.
            if (0 < requireSmsTime) {
                long overPlus = System.currentTimeMillis() - requireSmsTime;
                if (SMSDELAY >= overPlus) {
                    progress = SMSDELAY - overPlus;
                    progress = progress / 1000;
                }
            }

            return progress;
        }
    }

    public void resetRequireSmsTime() {
        synchronized (locked) {
            requireSmsTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the open flag that enableOpen set.
        stIsOpen = false;
        unregister_bus();
        super.onDestroy();
        // The callback runs after super.onDestroy on any destroy not preceded by Back, then it is
        // cleared so it fires at most once.
        if (null != mOnLoginSucces) {
            mOnLoginSucces.act();
            mOnLoginSucces = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back drops the pending callback, so the destroy that follows does not run it.
        mOnLoginSucces = null;
        super.onBackPressed();
    }

    public static void enableOpen() {
        stIsOpen = true;
    }

    public static boolean isOpen() {
        return stIsOpen;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_uievent(UIEvent.InnerMessage event) {
        // Only events addressed to this class are handled; type 1 stops the countdown.
        if (!event.need_handle(AccountActivity.class))
            return;

        if (event.event_type() == 1) {
            stopTimer();
        }
    }
}
