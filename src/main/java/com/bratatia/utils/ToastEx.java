package com.bratatia.utils;

import android.widget.Toast;

import com.bratatia.beautyshop.AppApplication;

/**
 * Uses the application instance as context, so a toast needs no activity reference.
 */
public class ToastEx {
    public static void show(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
