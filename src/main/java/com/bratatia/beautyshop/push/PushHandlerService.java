/*
 * Handles push messages delivered to the push SDK's service: the intent's "body" extra is parsed
 * into a UMessage, and only messages whose display_type is notification are routed by their
 * show_type extra. Dialog messages are cached in MessageManager, event messages are passed to an
 * EventHandler, and all others become system notifications, either directly when the app has just
 * started or is in the background, or in the foreground only when MessageManager's cachePopMessage
 * returns non-null. showNotification loads an optional small image, picks a channel on newer
 * Android versions, and makes a tap open MainActivity, carrying the url when it qualifies.
 */
package com.bratatia.beautyshop.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bratatia.base.exts.LogExKt;
import com.bratatia.base.image.GlideApp;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.push.event.EventHandler;
import com.bratatia.beautyshop.push.top_layer.MessageManager;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * @ClassName: PushHandlerService
 */

public class PushHandlerService extends UmengMessageService {


    @Override
    public void onMessage(Context context, Intent intent) {
        // Any parsing or handling exception is caught and logged here instead of propagating out
        // of the service callback.
        try{
            String bodyString = intent.getStringExtra("body");
            JSONObject json = new JSONObject(bodyString);
            UMessage msg = new UMessage(json);
            LogExKt.log("PushHandlerService.log" , bodyString ) ;
            /* 默认只处理display_type为notification的消息 */
            if (msg.display_type.equals("notification")) {
                // A missing extra map or an empty show_type falls back to pop, so messages without
                // custom data still go down the default notification path.
                String showType;
                if(msg.extra != null
                    && !TextUtils.isEmpty(msg.extra.get(ExtraKey.SHOW_TYPE))) {
                    showType = msg.extra.get(ExtraKey.SHOW_TYPE);
                } else showType = ShowType.POP_MSG;

                switch (showType) {
                    case ShowType.DIALOG_MSG:
                        MessageManager.getInstance().cacheDialogMessage(msg);
                        break;
                    case ShowType.EVENT_MSG:
                        socketMessage(msg);
                        break;
                    default:
                        // Posted at once while the app has just started or is in the background;
                        // in the foreground the message is handed to MessageManager first and a
                        // notification follows only when cachePopMessage returns a non-null
                        // result.
                        if (AppApplication.getInstance().isAppJustStarted()  //APP刚刚启动
                                || DeviceUtil.isAppIsInBackground(getApplication())) {//app在后台
                            showNotification(msg);
                        } else if (MessageManager.getInstance().cachePopMessage(msg) != null) {
                            showNotification(msg);
                        }
                        break;
                }
            }
        } catch (Exception e){
            Log.e("PushHandlerService", "push message handling failed", e);
        }
    }

    /**
     * 将广播中的信息传递给前台
     */
    private void socketMessage(UMessage msg) {
        new EventHandler(msg.extra).handlerMessage();
    }

    private void showNotification(UMessage msg) {
        // Stays null when the message has no image url or the load fails, so the notification is
        // then built without a large icon.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(msg.img)) {
            try {
                // submit(...).get() blocks the current thread until the 50x50 center-cropped
                // bitmap is ready or the load fails.
                bitmap = GlideApp.with(getApplication()).asBitmap()
                        .load(msg.img)
                        .centerCrop()
                        .submit(50, 50)
                        .get();
            } catch (Exception e) {
            }
        }

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder;
        // From API 26 a notification must name a channel, so the channel is registered before the
        // builder is given its id; older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("xmm-push", "熊猫美妆推送", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(getApplication(), notificationChannel.getId());
        }
        else
            mBuilder = new NotificationCompat.Builder(getApplication());

        // 创建notification
        Intent targetIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is needed because the activity is launched from a service context, not from an
        // activity.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = null;
        if(msg.extra != null) url = msg.extra.get("url");
        // Only urls containing the marker substring are passed to MainActivity under PUSH_ACTION;
        // any other url is dropped and a tap just opens MainActivity.
        if(url != null && url.contains("xmmz")) targetIntent.putExtra(PushManager.PUSH_ACTION, url);
        // Each notification gets its own request code, or a later one would reuse the first one's
        // pending intent and open its page.
        int id = (int) System.nanoTime();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, targetIntent, 0);
        // DEFAULT_ALL applies the system sound, vibration and lights, and auto-cancel removes the
        // notification once it is tapped.
        mBuilder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setColor(FunctorHelper.getColor(R.color.primary_red))
                .setContentIntent(pendingIntent)
                .setTicker(msg.ticker)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // 这里把Notification推送给系统来处理，该函数有2个参数，一个是id，
        // 一个是Notification对象，这里id是保证每个不同的Notification
        // 都有一个唯一的id，如果id相同，会被认为是同一个Notification
        if (mNotificationManager != null) {
            // The same id that served as the pending intent's request code is used as the
            // notification id, so each message shows as a separate entry.
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /* 额外数据 key */
    public interface ExtraKey {
        /**
         * Keys into the message's extra map; in this class only SHOW_TYPE is read through the
         * constant, while the url is looked up with the literal key.
         */
        String IMAGE = "image";
        String URL = "url";
        String SHOW_TYPE = "show_type";
        String COUNT = "count";
        String VISIBLE_TYPE = "visible_type";
        String EVENT_TYPE = "event_type";
    }

    /* 消息显示类型 */
    public interface ShowType {
        /**
         * Values of show_type; any unknown value takes the default pop path in onMessage.
         */
        String EVENT_MSG = "event"; //EVENT消息
        String DIALOG_MSG = "dialog"; //对话框消息
        String POP_MSG = "pop"; //广播消息 or 弹窗消息
    }


}
