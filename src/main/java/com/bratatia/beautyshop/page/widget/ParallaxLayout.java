/*
 * FrameLayout whose children move at half the scroll speed of an enclosing AppBarLayout. On attach
 * it copies a direct AppBarLayout parent's fitsSystemWindows setting and registers an offset
 * listener with it, and on detach it removes that listener. Each offset change shifts every child
 * through a ViewOffsetHelper cached in the child's tags, and the last offset is kept in
 * mCurrentOffset. With any other parent nothing is registered and the children do not move.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bratatia.beautyshop.R;

public class ParallaxLayout extends FrameLayout {
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    int mCurrentOffset;

    public ParallaxLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public ParallaxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Add an OnOffsetChangedListener if possible
        final ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            // Copy over from the AppBarLayout
            ViewCompat.setFitsSystemWindows(this, ViewCompat.getFitsSystemWindows((View) parent));

            if (mOnOffsetChangedListener == null) {
                mOnOffsetChangedListener = new OffsetUpdateListener();
            }

            final AppBarLayout appBarLayout = (AppBarLayout) parent;
            // Only the parent present at attach time is used, and the same listener instance is
            // reused across attach cycles.
            appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);

            // Request another inset pass
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remove our OnOffsetChangedListener if possible and it exists
        final ViewParent parent = getParent();
        // Removes the same instance that was added on attach, so the app bar drops it.
        if (mOnOffsetChangedListener != null && parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * One helper per child, created on first use and stored under R.id.view_offset_helper so later
     * offset changes reuse it.
     */
    static ViewOffsetHelper getViewOffsetHelper(View view) {
        ViewOffsetHelper offsetHelper = (ViewOffsetHelper) view.getTag(R.id.view_offset_helper);
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(view);
            view.setTag(R.id.view_offset_helper, offsetHelper);
        }
        return offsetHelper;
    }

    /**
     * Called from the constructor; empty here, and protected so subclasses can override it.
     */
    protected void init() {

    }

    private class OffsetUpdateListener implements AppBarLayout.OnOffsetChangedListener {
        OffsetUpdateListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
            mCurrentOffset = verticalOffset;

            for (int i = 0, z = getChildCount(); i < z; i++) {
                final View child = getChildAt(i);

                final ViewOffsetHelper offsetHelper = getViewOffsetHelper(child);

                // Half the negated offset: when the bar has scrolled up 200 (offset -200), each
                // child gets 100, so it moves half as far as the bar.
                offsetHelper.setTopAndBottomOffset(
                        Math.round(-verticalOffset * .5f));

            }
        }
    }
}
