package com.bratatia.beautyshop.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.help.ViewHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One tick a second for every countdown on screen. Listeners run on the main thread; work
 * listeners run on a worker thread, for work that must not block the screen.
 */
public class TimerCounter {

    public interface OnTimerUpdateListener {
        void onTimerUpdate();
    }

    public interface OnWorkTimerUpdateListener extends OnTimerUpdateListener {
    }

    private static final long TICK = 1000;
    private static final Set<OnTimerUpdateListener> sListeners = new CopyOnWriteArraySet<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService sWorker;

    private static final Runnable sTick = new Runnable() {
        @Override
        public void run() {
            for (OnTimerUpdateListener listener : sListeners) {
                if (listener instanceof OnWorkTimerUpdateListener) {
                    sWorker.execute(listener::onTimerUpdate);
                } else {
                    listener.onTimerUpdate();
                }
            }
            sHandler.postDelayed(this, TICK);
        }
    };

    public static void start() {
        if (sWorker == null) sWorker = Executors.newSingleThreadExecutor();
        sHandler.removeCallbacks(sTick);
        sHandler.postDelayed(sTick, TICK);
    }

    public static void stop() {
        sHandler.removeCallbacks(sTick);
    }

    public static void registerTimer(OnTimerUpdateListener listener) {
        if (listener != null) sListeners.add(listener);
    }

    public static void unRegisterTimer(OnTimerUpdateListener listener) {
        if (listener != null) sListeners.remove(listener);
    }

    /**
     * Ticks the holder's listener while its view is attached, through a TimerFlag in the view.
     */
    public static void setHolderTimer(ViewHelper helper, OnTimerUpdateListener listener) {
        View root = helper.getContentView();
        if (!(root instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TimerFlag) {
                ((TimerFlag) group.getChildAt(i)).setTimeUpdateListener(listener);
                return;
            }
        }
        TimerFlag flag = new TimerFlag(group.getContext());
        flag.setTimeUpdateListener(listener);
        group.addView(flag);
    }
}
