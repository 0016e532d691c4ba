package com.bratatia.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The InputMethodManager keeps references to the last focused views; when they belong to an
 * activity being destroyed they would keep it alive.
 */
public final class LeakUtils {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private LeakUtils() {
    }

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(manager, null);
                }
            } catch (Throwable ignored) {
                // a field this platform version does not have or hides
            }
        }
    }
}
