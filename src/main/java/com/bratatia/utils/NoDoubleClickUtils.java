/*
 * Keeps the time of the last click in shared static state to flag clicks that come within 500
 * milliseconds of the previous one.
 */
package com.bratatia.utils;

public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public static void initLastClickTime() {
        lastClickTime = 0L;
    }

    public  static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick = false;
        } else {
            isClick = true;
        }
        // Every call records its time, so a rapid series keeps reporting double clicks while each
        // gap stays within 500 ms.
        lastClickTime = currentTime;
        return isClick;
    }
}
