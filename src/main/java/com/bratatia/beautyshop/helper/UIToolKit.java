/*
 * Detects a double tap on a toolbar view and runs a callback. ToolbarDbClick installs a touch
 * listener that compares the times of successive ACTION_DOWN events.
 */
package com.bratatia.beautyshop.helper;

import android.view.MotionEvent;
import android.view.View;

/***
 * 工具类
 */
public class UIToolKit {
    /**
     * Callback invoked once for each detected double tap.
     */
    public static interface onDoubleClick {
        void act();
    }

    public static class ToolbarDbClick {
        /**
         * Time of the pending first tap in milliseconds; 0 means no tap is pending.
         */
        private long mLastClick = 0;

        public ToolbarDbClick(View toolBar, final onDoubleClick eCall) {
            toolBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    // Only presses are counted; moves and releases leave the state unchanged.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        long curClick = System.currentTimeMillis();
                        if (mLastClick == 0) {
                            mLastClick = curClick;
                        } else {
                            // Taps at 1000 ms and 1300 ms fire act(); resetting to 0 makes a third
                            // tap at 1400 ms start a new pair instead of firing again.
                            if (curClick - mLastClick < 500) {
                                eCall.act();
                                mLastClick = 0;
                            } else {
                                mLastClick = curClick;
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }
}
