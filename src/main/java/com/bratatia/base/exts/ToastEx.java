package com.bratatia.base.exts;

import android.widget.Toast;

import com.bratatia.base.BaseApplication;

/**
 * Uses the application as context, so a toast needs no activity reference.
 */
public class ToastEx {
    public static void show(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
