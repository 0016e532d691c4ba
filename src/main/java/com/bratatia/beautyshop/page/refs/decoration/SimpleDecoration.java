/*
 * Applies the same fixed left, top, right and bottom offsets to every item. Only position 0 of a
 * HeaderFooterRecycleView, taken as its header, gets no spacing. It draws nothing and only
 * reserves space.
 */
package com.bratatia.beautyshop.page.refs.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.beautyshop.page.widget.HeaderFooterRecycleView;

public class SimpleDecoration extends RecyclerView.ItemDecoration {

    private int top = 0, left = 0, right = 0, bottom = 0;

    /**
     * The two-argument form is symmetric: left is reused for right and top for bottom.
     */
    public SimpleDecoration(int left, int top) {
        this.top = top;
        this.left = left;
        this.right = left;
        this.bottom = top;
    }
    public SimpleDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int p = parent.getChildAdapterPosition(view);
        // Returning here leaves outRect at the zero offsets RecyclerView starts it with.
        if (parent instanceof HeaderFooterRecycleView) {
            if (p == 0) return;
        }


        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        outRect.top = top;
    }
}
