/*
 * Reserves spacing around RecyclerView items and paints a divider line over each visible child
 * after the children are drawn. getItemOffsets decides the space, and onDrawOver paints in it.
 * When the adapter is a HeaderFooterAdapter, the header slot at position 0 gets no spacing.
 */
package com.bratatia.beautyshop.ui.base.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.base.view.HeaderFooterAdapter;

/**
 * Reserves left/top/right/bottom offsets around each item and draws a 1-pixel line below each
 * visible child. With the two shorter constructors, left, top and right stay 0 and bottom is 1.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One color drawable shared by every child; its bounds are reset before each draw.
     */
    final Drawable divider;
    final int bottom;
    int top, left, right;

    public DividerItemDecoration(Context context) {
        this.divider = new ColorDrawable(ContextCompat.getColor(context, R.color.divider_color));
        bottom = 1;
    }

    public DividerItemDecoration(Context context, @ColorRes int colorId) {
        this.divider = new ColorDrawable(ContextCompat.getColor(context, colorId));
        bottom = 1;
    }

    /**
     * Offsets are in pixels. left and right also widen the drawn line past the parent's padding,
     * while bottom only sets the reserved space.
     */
    public DividerItemDecoration(Context context, int left, int top, int right, int bottom, @ColorRes int colorId) {
        this.divider = new ColorDrawable(ContextCompat.getColor(context, colorId));
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Below API 14 nothing is drawn, but getItemOffsets still reserves the space.
        if (Build.VERSION.SDK_INT >= 14) {
            // Horizontal extent of every line. For example, with left padding 16 and left offset
            // 8, the line starts at x=8. The right end extends past the right padding by the same
            // rule.
            int left = parent.getPaddingLeft() - this.left;
            int right = parent.getWidth() - parent.getPaddingRight() + this.right;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line sits just below the child's bottom, past its bottom margin. It
                // is always 1 pixel tall, whatever bottom holds.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + 1;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean skip = false;
        // Position 0 of a HeaderFooterAdapter is its header container, which gets zero offsets, so
        // no gap appears under the header block.
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            skip = parent.getChildAdapterPosition(view) == 0;
        }
        if (skip)
            outRect.set(0, 0, 0, 0);
        else
            outRect.set(left, top, right, bottom);
    }
}
