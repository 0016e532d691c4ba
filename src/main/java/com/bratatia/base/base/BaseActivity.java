/*
 * Abstract activity base that fixes the creation order for subclasses: beforeSetContentView, then
 * the layout from getLayoutId, then afterSetContentView, optional full screen, and init last. It
 * also swaps fragments into a container and lets fragments claim the back press. It reports resume
 * and stop to the analytics agent and wraps event-bus registration. On destroy it unregisters from
 * the bus, destroys the view helper and runs the input-method leak fix.
 */
package com.bratatia.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.bratatia.base.R;
import com.bratatia.base.exts.ActivityExKt;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.base.util.LeakUtils;
import com.bratatia.base.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public abstract class BaseActivity extends AppCompatActivity {
    public Call mCall;
    protected ViewHelper mHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView(savedInstanceState);
        int id = getLayoutId();
        // A layout id of 0 skips both setContentView and afterSetContentView, so such activities
        // keep the default status bar color.
        if (id != 0) {
            setContentView(id);
            afterSetContentView(savedInstanceState);
        }
        mHelper = new ViewHelper(this);
        if (needFullScreen()) {
            DeviceUtil.setFullScreen(this);
        }
        // init runs last, so subclasses can rely on the layout, mHelper and full-screen mode
        // already being set up.
        init(savedInstanceState);
    }

    /**
     * 默认修改statusBarColor为colorPrimaryDark的颜色 如不需要,重写本方法
     */
    protected void afterSetContentView(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    public void replace(int id, BaseFragment fragment, boolean isBack) {
        FragmentManager manager = getSupportFragmentManager();
        // With isBack, the fragment's tag names the back-stack entry, so pressing back restores
        // the previous fragment.
        if (isBack) {
            manager //
                  .beginTransaction() //
                  .addToBackStack(fragment.getFragmentTag()) //
                  .replace(id, fragment) //
                  .commit();
        } else {
            // Otherwise every back-stack entry is popped first, e.g. a count of 3 runs the loop
            // three times, so the new fragment becomes the root with nothing to go back to.
            int count = manager.getBackStackEntryCount();
            while (--count >= 0) {
                manager.popBackStack();
            }
            manager //
                  .beginTransaction() //
                  .replace(id, fragment, fragment.getFragmentTag()) //
                  .commit();
        }
    }

    @Override public void onBackPressed() {
        // A fragment that handles the press stops the default pop or finish.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onStop() {
        super.onStop();
        // The analytics pause is reported in onStop rather than onPause, pairing with the onResume
        // report.
        MobclickAgent.onPause(this);
    }

    protected void register_bus() {
        EventBusUtil.register(this);
    }

    protected void unregister_bus() {
        EventBusUtil.unregister(this);
    }

    public <T> void post_event(T t) {
        EventBusUtil.post(t);
    }

    @Override protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    public void hideSoftInput() {
        ActivityExKt.hideSoftInputView(this);
    }

    @Override protected void onDestroy() {
        // Unregistering happens on every destroy, whether or not register_bus was called.
        unregister_bus();
        if (mHelper != null) {
            mHelper.destroy();
        }
        super.onDestroy();
        LeakUtils.fixInputMethodManagerLeak(this);
    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected void beforeSetContentView(Bundle savedInstanceState) {
    }

    protected boolean needFullScreen() {
        return false;
    }
}
