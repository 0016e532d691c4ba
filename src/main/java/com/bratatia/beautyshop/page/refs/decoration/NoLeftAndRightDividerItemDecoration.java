/*
 * Replaces the inherited offsets with ones that add no left or right space in vertical lists.
 * Horizontal layouts instead share the width across columns derived from the position, using the
 * mOrientation, mHeight, mWidth and mSpanCount fields it inherits.
 */
package com.bratatia.beautyshop.page.refs.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoLeftAndRightDividerItemDecoration extends DividerItemDecoration {
    public NoLeftAndRightDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //获得recyclerView中view的位置

        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only position 0 gets a top offset, and every item gets a bottom offset of mHeight.
            outRect.set(0, position == 0 ? mHeight : 0, 0, mHeight);//不画左右, 顶部
        } else { //横向
            // The column is position % mSpanCount. With mWidth 30 and 3 spans, position 4 is
            // column 1 and gets left 10 and right 10.
            outRect.left = mWidth * (position % mSpanCount) / mSpanCount;
            outRect.right = mWidth * (mSpanCount - position % mSpanCount - 1) / mSpanCount;
        }
    }
}
