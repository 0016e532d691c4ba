package com.bratatia.beautyshop.page.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Keeps a view moved by a vertical offset from the top it had when the helper was made (the view's
 * laid-out position), as the design library's helper of the same name does for AppBarLayout
 * children.
 */
class ViewOffsetHelper {
    private final View mView;
    private final int mLayoutTop;
    private int mOffsetTop;

    ViewOffsetHelper(View view) {
        mView = view;
        mLayoutTop = view.getTop();
    }

    /**
     * Moves the view so its top is the layout top plus offset.
     *
     * @return whether the offset changed
     */
    boolean setTopAndBottomOffset(int offset) {
        if (mOffsetTop != offset) {
            mOffsetTop = offset;
            ViewCompat.offsetTopAndBottom(mView, mOffsetTop - (mView.getTop() - mLayoutTop));
            return true;
        }
        return false;
    }
}
