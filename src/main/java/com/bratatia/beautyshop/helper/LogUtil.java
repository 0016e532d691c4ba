package com.bratatia.beautyshop.helper;

import android.util.Log;

public class LogUtil {

    public static void printLog(String tag, String msg) {
        Macro.debugMode(() -> Log.d(tag, String.valueOf(msg)));
    }
}
