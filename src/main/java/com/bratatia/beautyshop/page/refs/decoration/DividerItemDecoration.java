/*
 * Adds gaps around RecyclerView items, 1dp by default, or the pixel values passed to setSpace.
 * VERTICAL mode puts a gap under every item and another above the first item. HORIZONTAL mode
 * gives each item half the width on the left and right.
 */
package com.bratatia.beautyshop.page.refs.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.base.util.DeviceUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    int mSpanCount;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int mOrientation;


    public DividerItemDecoration(Context context, int orientation) {
        setOrientation(orientation);
        mWidth = DeviceUtil.dp2px(context, 1.0F);
        mHeight = DeviceUtil.dp2px(context, 1.0F);
    }


    public void setOrientation(int orientation) {
        // Only 0 or 1 is accepted; any other value throws.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        View item = view;
        int position = parent.getChildAdapterPosition(item);
        if (mOrientation == VERTICAL) { //竖直

            int di = 0;
            // Only the first item gets a top gap, so with mHeight 3 the list opens with 3 px above
            // item 0 and has 3 px below every item.
            if (position==0) {
                di = mHeight;
            }
            //上边分割线需要设置，左边，右边不需要
            outRect.set(0, di, 0, mHeight);
        } else {//水平
            //需要传入水平分割线的宽度
            outRect.left = mWidth/2;
            // Two neighbours together make one mWidth gap. With integer division, mWidth 3 gives 1
            // on each side, so a gap of 2.
            outRect.right = mWidth/2;
        }
    }

    int mWidth;
    int mHeight;

    /**
     * Values are in pixels and replace the dp-based defaults for later layout passes.
     */
    public void setSpace(int width, int h) {
        mWidth = width;
        mHeight = h;
    }
}
