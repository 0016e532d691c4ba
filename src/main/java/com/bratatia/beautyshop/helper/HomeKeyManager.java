/*
 * Recognises home-key broadcasts and registers or unregisters a receiver for them. A caller
 * registers its receiver for the app's own action and the system-dialogs action, then calls
 * isHomeKey from onReceive to filter the intents it gets, and must unregister the same receiver
 * instance later.
 */
package com.bratatia.beautyshop.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class HomeKeyManager {
    /**
     * Value of the "reason" extra that marks a close-system-dialogs broadcast as a home press.
     */
    private final static String SYSTEM_HOME_KEY = "homekey";

    /**
     * Private so the class is used only through its static methods.
     */
    private HomeKeyManager() {

    }

    /**
     * The app's own "com.bratatia.launcer" action counts on its own. Because && binds tighter than ||,
     * the "homekey" reason check applies only to ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    public static boolean isHomeKey(Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) &&
                ("com.bratatia.launcer".equals(intent.getAction()) || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && SYSTEM_HOME_KEY.equals(intent.getStringExtra("reason"))
                )) {
            return true;
        }
        return false;
    }

    /**
     * Both actions must stay in the filter or isHomeKey never sees the intents it tests for.
     */
    public static void registerHomeKeyListener(Context context, BroadcastReceiver keyReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bratatia.launcer");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(keyReceiver, filter);
    }


    /**
     * Android throws IllegalArgumentException when the receiver is not currently registered, so
     * this must follow a matching register call.
     */
    public static void unRegisterHomeKeyListener(Context context, BroadcastReceiver keyReceiver) {
        context.unregisterReceiver(keyReceiver);
    }
}
