/*
 * Application subclass that creates a main-thread handler and a "Push-worker" background thread,
 * registers itself on the default EventBus, and keeps login state in preferences as account result
 * events arrive. The LoginEx, Logout, WXAccessToken, WXUserInfo and UnLogin handlers write keys
 * through AndroidKit.edit_pref, and a successful login binds the member id as the push alias.
 * setReceiver runs alias changes on the worker thread, start installs the Umeng message and click
 * handlers, and enable_push binds the alias now or after registration. onCreate must run first,
 * because it creates the handlers and push agent the other methods use.
 */
package com.bratatia.beautyshop;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bratatia.beautyshop.enums.PushType;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.utils.ToastEx;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppApplication extends Application {
    /**
     * Guide flag read from the "key_guide_activity_ex" preference, true when never stored;
     * setFirst changes only this in-memory copy.
     */
    private boolean first;

    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static AppApplication instance;
    private Handler mMainHandler;
    private HandlerThread mTrdWorker = null;
    /**
     * Work posted here runs one task at a time, in order, on the "Push-worker" thread.
     */
    private Handler mWorkerHandler = null;

    private PushAgent mPushAgent;

    public static int cartNum = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code called later in onCreate can already reach the instance.
        instance = this;
        mMainHandler = new Handler(getMainLooper());
        mTrdWorker = new HandlerThread("Push-worker");
        // The thread must be started before getLooper, which waits until the looper is ready and
        // returns null for a thread that was never started.
        mTrdWorker.start();
        mWorkerHandler = new Handler(mTrdWorker.getLooper());

        mPushAgent = PushAgent.getInstance(this);

        // Registration lets the @Subscribe methods receive account events on the main thread.
        EventBus.getDefault().register(this);
        AndroidKit.onApplicationCreate(this);
        first = AndroidKit.getBoolPreference("key_guide_activity_ex", true);

        // Restores the push alias at startup for an account that is already logged in.
        if(AppState.Account.hasLogined()){
            setReceiver(AppState.Account.member_id());}
    }

    @Override
    public void onTerminate() {
        // Quitting the looper drops any alias work still queued on the worker.
        mTrdWorker.quit();
        EventBus.getDefault().unregister(this);

        AndroidKit.onApplicationTerminate();
        super.onTerminate();
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * 在app里面可以用getInstance直接获取上下文
     */
    public static AppApplication getInstance() {
        return instance;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.LoginEx ret) {
        // On success the login flag and member id are stored and the stored token, openid and user
        // info are cleared before the alias is bound. On failure the id becomes "0", the value
        // setReceiver treats as no member.
        if (ret.success()){
            AndroidKit.edit_pref(editor -> {
                editor.putBoolean("LoginResultEx", true);
                editor.putString("member_idEx", ret.member_id());

                editor.remove("access_tokenEx");
                editor.remove("openidEx");
                editor.remove("userinfoEx");
            });
            setReceiver(ret.member_id());
        }else {
            AndroidKit.edit_pref(editor -> {
                editor.putBoolean("LoginResultEx", false);
                editor.putString("member_idEx", "0");
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Logout ret) {
        // A failed logout only shows the message and leaves the preferences unchanged.
        if (!ret.success()){
            ToastEx.show(ret.message());
        }else {
            AndroidKit.edit_pref(editor -> {
                editor.putBoolean("LoginResultEx", false);
                editor.putString("member_idEx", "0");

                editor.remove("access_tokenEx");
                editor.remove("openidEx");
                editor.remove("userinfoEx");
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.WXAccessToken ret) {
        // Each event overwrites the token and openid saved by the previous one.
        AndroidKit.edit_pref(editor -> {
            editor.putString("access_tokenEx", ret.access_token());
            editor.putString("openidEx", ret.openid());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.WXUserInfo ret) {
        AndroidKit.edit_pref(editor -> {
            // The whole user-info result is kept as a JSON string under "userinfoEx".
            String user_info = ret.toJsonString();
            editor.putString("openidEx", ret.openid());
            editor.putString("userinfoEx", user_info);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.UnLogin ret) {
        // When the local state still says logged in, only the flag and id are reset; otherwise the
        // alias is bound to "0".
        if (AppState.Account.hasLogined()) {
            AndroidKit.edit_pref(editor -> {
                editor.putBoolean("LoginResultEx", false);
                editor.putString("member_idEx", "0");
            });
        }
        else {
            setReceiver("0");
        }
    }

    public void start() {
        // Must be called after onCreate, because it uses mPushAgent.
        mPushAgent.setPushCheck(true);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The no-argument Handler binds to the looper of the thread that delivers the
                // message, so the tracking and toast run on that thread later.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if(isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(context).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(context).trackMsgDismissed(msg);
                        }
                        ToastEx.show(msg.custom);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id 1 builds the notification from the custom notification_view layout;
                // any other id uses the library's default notification.
                switch (msg.builder_id) {
                    case 1:
                        PushType pushType = PushType.getPushType(msg.extra.get("go_type"));
                        if (PushType.PUSH2BONUS == pushType) {
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        // The same small icon resource goes into the layout and the status bar,
                        // and auto-cancel removes the notification once it is tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        return builder.build();
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom click actions show the message's custom payload as a toast.
                ToastEx.show(msg.custom);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public void enable_push() {
        // If push is already enabled the alias is bound at once; otherwise it is bound in
        // onRegistered after registration completes. In both paths a logged-out user gets no
        // alias.
        if (mPushAgent.isEnabled()) {
            if(AppState.Account.hasLogined()) {
                setReceiver(AppState.Account.member_id());
            }
        }
        else {
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String registrationId) {
                    if(AppState.Account.hasLogined()) {
                        setReceiver(AppState.Account.member_id());
                    }
                }
            });
        }
    }

    public void onAppStart() {
        mPushAgent.onAppStart();
    }

    public void setReceiver(String memid) {
        // Runs on the worker thread so alias calls stay off the main thread. For example, "42"
        // removes alias "0" of type "LRLZ" and then sets "42", while "0" skips the removal. A null
        // memid throws inside the try and is only printed.
        mWorkerHandler.post(() -> {
            try {
                if(!memid.equals("0")) mPushAgent.removeAlias("0", "LRLZ");
                mPushAgent.setAlias(memid, "LRLZ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void execute_work(Runnable work) {
        // A null task is ignored.
        if(work != null) mWorkerHandler.post(work);
    }

    public void execute_main(int secs, Runnable work) {
        // The delay is given in seconds, so secs = 3 posts work after 3000 ms.
        mMainHandler.postDelayed(work, secs * 1000);
    }
}
