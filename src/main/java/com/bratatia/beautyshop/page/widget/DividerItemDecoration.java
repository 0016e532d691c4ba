/*
 * Adds a fixed-size divider after every item of a RecyclerView laid out in one direction.
 * getItemOffsets reserves the gap below each item in vertical lists, or to its right in horizontal
 * ones. onDraw then fills that same gap with a rectangle, so both must agree on orientation and
 * size. Only children currently attached are drawn, and the last item gets a divider too.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    /**
     * Set by the constructor; it picks both the side that gets the offset and the drawing method
     * used.
     */
    private int mOrientation = LinearLayoutManager.VERTICAL;

    /**
     * Holds the unit argument until the constructor overwrites it with the converted pixel size.
     */
    private int   mItemSize = 5;
    private Paint mPaint;

    public DividerItemDecoration(Context context, int orientation)
    {
        this.mOrientation = orientation;
        // The field is assigned before this check, but any other value throws
        // IllegalArgumentException, so no object is left holding it.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL)
        {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // mItemSize (5) is passed as the unit, so the divider is 1 mm thick
        mItemSize = (int) TypedValue.applyDimension(mItemSize, 1.0F, context
                .getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffebebeb);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {

        if (mOrientation == LinearLayoutManager.VERTICAL)
        {
            drawVertical(c, parent);
        } else
        {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        // Dividers span the list's inner width, between its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++)
        {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin, inside the offset reserved by
            // getItemOffsets. For example, a child ending at 200 with margin 8 and a 6 px divider
            // gets rows 208 to 214.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent)
    {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++)
        {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of the vertical case: the strip starts past the child's right margin and
            // spans the list's inner height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mItemSize;

            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (mOrientation == LinearLayoutManager.VERTICAL)
        {
            // Adds mItemSize below every item, the last one included.
            outRect.set(0, 0, 0, mItemSize);
        } else
        {
            outRect.set(0, 0, mItemSize, 0);
        }
    }
}
