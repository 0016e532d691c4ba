package com.bratatia.beautyshop.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    /**
     * From a context that is no Activity the screen starts in a new task.
     */
    public static boolean OpenIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean OpenIntentForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return true;
        }
        return OpenIntent(context, intent);
    }
}
