package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One-line row of SKU chips. Chips are placed left to right with a fixed gap; those that no longer
 * fit in the width are not shown. The forward arrow handed in by {@link #setImageView} is shown
 * only while some chips are left out, to say there is more to pick.
 */
public class AutoViewGroupShort extends ViewGroup {
    private static final float GAP_DP = 10f;

    private final int mGap;
    private int mShownCount;
    private ImageView mForward;

    public AutoViewGroupShort(Context context) {
        this(context, null);
    }

    public AutoViewGroupShort(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoViewGroupShort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = Math.round(GAP_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setImageView(ImageView forward) {
        mForward = forward;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;

        int childWidthSpec = bounded
                ? MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int used = 0;
        int lineHeight = 0;
        int shown = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int needed = (shown == 0 ? 0 : mGap) + child.getMeasuredWidth();
            if (bounded && used + needed > available) {
                break;
            }
            used += needed;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            shown = i + 1;
        }
        mShownCount = shown;
        updateForward(shown < countVisible());

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : used + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int countVisible() {
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                visible = i + 1;
            }
        }
        return visible;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentHeight = b - t - getPaddingTop() - getPaddingBottom();
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i >= mShownCount) {
                // Left out: no room on the line.
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (!first) {
                left += mGap;
            }
            first = false;
            int childTop = top + (contentHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    private void updateForward(final boolean more) {
        if (mForward == null) {
            return;
        }
        final int visibility = more ? VISIBLE : INVISIBLE;
        if (mForward.getVisibility() != visibility) {
            // Changed after this pass, not during it.
            post(() -> mForward.setVisibility(visibility));
        }
    }
}
