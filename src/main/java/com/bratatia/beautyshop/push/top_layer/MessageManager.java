package com.bratatia.beautyshop.push.top_layer;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.push.PushHandlerService;
import com.bumptech.glide.Glide;
import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Shows push messages over the screen the user is on. Dialog messages wait in a queue and are
 * shown one at a time as dialogs; pop messages are shown as a banner at the top of the screen.
 * Messages arrive on the push service's thread; everything shown runs on the main thread.
 */
public class MessageManager {
    private static final long POP_TIME = 3000;
    private static MessageManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<UMessage> mDialogMessages = new LinkedList<>();
    private boolean mDialogShowing = false;
    private WeakReference<Activity> mDialogActivity;

    public static synchronized MessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new MessageManager();
        }
        return sInstance;
    }

    /**
     * Queues a dialog message; it is shown once no other dialog message is on screen and there is
     * a screen to show it on.
     */
    public void cacheDialogMessage(UMessage msg) {
        synchronized (mDialogMessages) {
            mDialogMessages.add(msg);
        }
        mMainHandler.post(this::showNextDialog);
    }

    /**
     * Shows a pop message as a banner over the current screen. Without a screen to show it on,
     * the message is handed back so that the caller posts it as a system notification; null means
     * it was shown here.
     */
    public UMessage cachePopMessage(UMessage msg) {
        Activity activity = currentActivity();
        if (activity == null) {
            return msg;
        }
        mMainHandler.post(() -> showPop(activity, msg));
        return null;
    }

    private Activity currentActivity() {
        WeakReference<Activity> ref = AppApplication.getCurrentActity();
        Activity activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    private void showNextDialog() {
        if (mDialogShowing) {
            Activity shown = mDialogActivity == null ? null : mDialogActivity.get();
            if (shown != null && !shown.isFinishing() && !shown.isDestroyed()) {
                return;
            }
            mDialogShowing = false;
        }
        Activity activity = currentActivity();
        if (activity == null) {
            return;
        }
        UMessage msg;
        synchronized (mDialogMessages) {
            msg = mDialogMessages.poll();
        }
        if (msg == null) {
            return;
        }
        mDialogShowing = true;
        mDialogActivity = new WeakReference<>(activity);
        String url = extra(msg, PushHandlerService.ExtraKey.URL);
        String image = extra(msg, PushHandlerService.ExtraKey.IMAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(msg.title)
                .setMessage(msg.text)
                .setNegativeButton("关闭", null)
                .setOnDismissListener(dialog -> {
                    mDialogShowing = false;
                    showNextDialog();
                });
        if (!TextUtils.isEmpty(image)) {
            ImageView imageView = new ImageView(activity);
            imageView.setAdjustViewBounds(true);
            Glide.with(activity).load(image).into(imageView);
            builder.setView(imageView);
        }
        if (!TextUtils.isEmpty(url)) {
            // a web address opens as a page over this screen
            builder.setPositiveButton("查看", (dialog, which) -> {
                if (url.contains("xmmz")) {
                    FunctorHelper.OpenByRouter(url);
                } else {
                    WebAlertActivity.Open(activity, url);
                }
            });
        }
        builder.show();
    }

    private void showPop(Activity activity, UMessage msg) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int padding = DeviceUtil.dp2px(activity, 12);
        TextView pop = new TextView(activity);
        pop.setBackgroundColor(0xEE333333);
        pop.setTextColor(Color.WHITE);
        pop.setPadding(padding, padding * 2, padding, padding);
        pop.setText(TextUtils.isEmpty(msg.title) ? msg.text : msg.title + "\n" + msg.text);
        String url = extra(msg, PushHandlerService.ExtraKey.URL);
        pop.setOnClickListener(v -> {
            decor.removeView(pop);
            if (!TextUtils.isEmpty(url)) {
                open(msg.title, url);
            }
        });
        decor.addView(pop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        pop.postDelayed(() -> decor.removeView(pop), POP_TIME);
    }

    /**
     * App links (xmmz…) go through the router, web addresses to the web page.
     */
    private void open(String title, String url) {
        if (url.contains("xmmz")) {
            FunctorHelper.OpenByRouter(url);
        } else {
            WebActivity.Open(title, url);
        }
    }

    private String extra(UMessage msg, String key) {
        return msg.extra == null ? null : msg.extra.get(key);
    }
}
