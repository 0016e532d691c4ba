/*
 * Hosts the login flow in one container. Static openers start the activity with a LOGIN_TYPE
 * extra, init parses that extra into a fragment type, and child fragments call changeState to move
 * between the login, verify and bind screens. A static success callback set by Open runs once in
 * onDestroy, unless a back press drops it first. onDestroy also posts the current login status and
 * calls the login interceptor's callback. Back opens the main screen when the activity was started
 * for an expired login or with the to-main type.
 */
package com.bratatia.beautyshop.page.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratatia.base.base.BackHandlerHelper;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.interceptor.LoginInterceptor;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.webService.model.LoginStatus;

@Route(path = "/account/login")
public class AccountActivity extends BaseActivity {

    /**
     * Both token types show the login screen with a toast about the abnormal login state.
     */
    public static final String TOKEN_TIMEOUT = "tokentimeout";
    public static final String TOKEN_FAILURE = "tokenfailure";

    public static final String ACCOUNT_LOGIN = "account_login";
    public static final String ACCOUNT_LOGIN_VERIFY = "account_login_verify";
    public static final String ACCOUNT_BIND_MOBILE = "account_bind_mobile";
    public static final String ACCOUNT_BIND_WX_TIP = "account_bind_wx_tip";
    /**
     * Never reaches changeState: parseType rewrites it to ACCOUNT_LOGIN and sets need2Main
     * instead.
     */
    public static final String ACCOUNT_LOGIN_TO_MAIN = "account_login_to_main";
    private boolean mExpire;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not parsed, so the fragment already on screen stays; the only effect
        // is a toast in debug mode.
        Macro.debugMode(() -> ToastEx.show("怎么跑到onNewIntent里面了?Bug!"));
    }

    public static void OpenToMain(@NonNull Context context) {
        OpenToType(context, ACCOUNT_LOGIN_TO_MAIN);
    }

    /**
     * Returns whatever IntentHelper.OpenIntent reports about starting the activity.
     */
    public static boolean OpenToType(@NonNull Context context, @NonNull String type) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("LOGIN_TYPE", type);
        return IntentHelper.OpenIntent(context, intent);
    }

    /**
     * NEW_TASK allows a caller that is not an activity to start this screen, and CLEAR_TOP clears
     * activities above an existing instance; the LOGIN_EXPIRE flag makes back open the main
     * screen.
     */
    public static void OpenExpireLogin(@NonNull Context context){
        Intent intent = new Intent(context, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LOGIN_TYPE", ACCOUNT_LOGIN);
        intent.putExtra("LOGIN_EXPIRE", true);
        IntentHelper.OpenIntent(context, intent);
    }
    //登录监听回调
    private static AppState.IOpenActivity mOnLoginSucces;
    /**
     * The callback is kept in a static field shared by every instance, so a second Open before the
     * first screen is destroyed replaces it.
     */
    public static boolean Open(@NonNull Context context, AppState.IOpenActivity onLoginSuccess) {
        mOnLoginSucces = onLoginSuccess;
        return OpenToType(context,ACCOUNT_LOGIN);
    }

    public static void open(Context context) {
        OpenToType(context, ACCOUNT_LOGIN);
    }



    /**
     * LoginFragment writes the entered phone here just before switching to the verify state.
     */
    public  String mPhone = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        jumpFrag(parseType());
    }

    /**
     * Parses the intent into a screen type: a missing intent or an empty extra gives
     * ACCOUNT_LOGIN. For example, OpenToMain sends ACCOUNT_LOGIN_TO_MAIN, which returns
     * ACCOUNT_LOGIN with need2Main set to true. mExpire and need2Main are set here as side
     * effects, before onBackPressed reads them.
     */
    private String parseType() {
        Intent intent = getIntent();
        if (intent == null) return ACCOUNT_LOGIN;

        String loginType = intent.getStringExtra("LOGIN_TYPE");
        if(TextUtils.isEmpty(loginType)){
            loginType = ACCOUNT_LOGIN;
        }

        //通过是否有值来确定是否需要登录以后跳转到首页还是Finish
        if(loginType.equals(ACCOUNT_LOGIN_TO_MAIN)){
            loginType = ACCOUNT_LOGIN;
            need2Main = true;
        }

        mExpire = intent.getBooleanExtra("LOGIN_EXPIRE", false);
        return loginType;
    }

    /**
     * Only the token, bind and login types listed here show a fragment; any other value falls
     * through and leaves the container empty.
     */
    private void jumpFrag(String parseType) {
        switch (parseType){

            case TOKEN_FAILURE:
            case TOKEN_TIMEOUT:
                changeState(ACCOUNT_LOGIN);
                ToastEx.show("您的账号登录状态异常, 请重新登录");
                break;

            case ACCOUNT_BIND_MOBILE:
            case ACCOUNT_LOGIN:
            case ACCOUNT_BIND_WX_TIP:
                changeState(parseType);
                break;
        }
    }

    /**
     * The verify and bind-mobile screens go on the back stack so back returns to the previous
     * screen, while login and the WeChat tip replace the whole stack.
     */
    public void changeState(String loginType){
        switch (loginType) {
            case ACCOUNT_LOGIN:
                replace(R.id.container, LoginFragment.newInstance(), false);
                break;
            case ACCOUNT_LOGIN_VERIFY:
                replace(R.id.container, VerifyCodeFragment.newInstance(), true);
                break;
            case ACCOUNT_BIND_WX_TIP:
                replace(R.id.container, BindWxTipFragment.newInstance(), false);
                hideSoftInput();
                break;
            case ACCOUNT_BIND_MOBILE:
                replace(R.id.container, BindMobileFragment.newInstance(true), true);
                break;
            default:
                Macro.debugMode(() -> ToastEx.show("changeState没有类型:" + loginType));
                break;
        }
    }

    /**
     * Public because LoginFragment reads it to decide whether a WeChat login finishes by going to
     * the main screen.
     */
    public boolean need2Main = false;
    @Override
    public void onBackPressed() {
        // The callback is cleared first, so leaving by back never runs it, and onDestroy then
        // skips it.
        mOnLoginSucces = null;
        // Fragments get the back press first; only when BackHandlerHelper reports it unhandled
        // does the expire or to-main check run.
        if (!BackHandlerHelper.handleBackPress(this)) {
            if(mExpire || need2Main){
                MainActivity.Open();
            }
            else super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Order on destroy: the one-shot callback runs, then a LoginStatus event is posted, then
        // the interceptor is notified.
        if(mOnLoginSucces != null){
            mOnLoginSucces.act();
            mOnLoginSucces = null;
        }

        postLoginResult();
        LoginInterceptor.LoginCallBackInvoke();
        super.onDestroy();
    }

    private void postLoginResult() {
        // The event carries the login state at destroy time, so it reports false when the user
        // backed out without logging in.
        post_event(new LoginStatus(AppState.Account.hasLogined()));
    }

    @Override
    public void replace(@IdRes int contentId, @NonNull final BaseFragment to, boolean addToBackStack) {
        to.setUserVisibleHint(true);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(to.TAG).replace(contentId, to).commit();
        } else {
            int backStackEntryCount = fm.getBackStackEntryCount();
            while (--backStackEntryCount >= 0) {
                fm.popBackStack();
            }
            transaction.replace(contentId, to, to.TAG).commit();
        }
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }
}
