/*
 * Shows a full-screen splash for about three seconds and then opens the guide on first launch or
 * the main screen otherwise. The first onResume starts the wait: gogogo records the start time and
 * sleeps on a background thread. The thread then posts go2Welcome back to the UI thread, which
 * picks the next activity and finishes the splash.
 */
package com.bratatia.beautyshop.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.MainActivity;
import com.bratatia.beautyshop.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Set just before the worker thread starts, and read by that thread to size its sleep.
     */
    private long startTime;

    /**
     * Guards onResume so that returning to the screen doesn't start a second timer and a second
     * navigation.
     */
    private boolean waitStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_bssplash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but only the first one starts the waiting thread.
        if (!waitStarted) {
            waitStarted = true;
            gogogo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back keeps the user on the splash until the timer ends.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    private void gogogo() {
        startTime = System.currentTimeMillis();
        new Thread(() -> sleep()).start();
    }

    private void sleep() {
        try {
            long endTime = System.currentTimeMillis();
            // Milliseconds since gogogo. This is near zero because the thread starts right after
            // startTime is set.
            int sleepTime = (int) (endTime - startTime);
            // Tops the wait up to 3000 ms: 40 ms elapsed gives a 2960 ms sleep. With 3000 ms or
            // more already gone, it sleeps only 1 ms.
            sleepTime = sleepTime < 3 * 1000 ? (3 * 1000 - sleepTime) : 1;
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            // An interrupt is only logged; navigation still follows.
            e.printStackTrace();
        }
        //sleep结束之后执行后续操作
        runOnUiThread(() -> {
            // Posted so that go2Welcome runs on the UI thread rather than on the worker.
            go2Welcome();
        });
    }

    private void go2Welcome() {
        boolean isFirst = AppApplication.getInstance().isFirst();
        if (isFirst) {
            GuideActivity.Open(this);
        } else {
            MainActivity.Open(this);
        }
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
