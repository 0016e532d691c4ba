/*
 * Gives each RecyclerView item spacing and divider lines chosen by its adapter view type or view
 * holder class. getItemOffsets reserves the space, in grid layouts split per column, and onDraw
 * paints divider strips over each child's decorated bounds. The two passes share the scratch
 * rectangle mBounds and the mutable mPaint. Headers and footers (types -1 and -2, and position 0
 * of a HeaderFooterRecycleView) get neither spacing nor dividers.
 */
package com.bratatia.beautyshop.page.refs.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.im.page.group.holder.JoinedHolder;
import com.bratatia.beautyshop.im.page.group.holder.WaitingHolder;
import com.bratatia.beautyshop.page.holder.SuggestHolder;
import com.bratatia.beautyshop.page.holder.blocks.BargainCreateHolder;
import com.bratatia.beautyshop.page.holder.blocks.BargainMineHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusHolder;
import com.bratatia.beautyshop.page.holder.blocks.CartUI;
import com.bratatia.beautyshop.page.holder.blocks.CategoryHolder;
import com.bratatia.beautyshop.page.holder.blocks.DynamicHeightImageHolder;
import com.bratatia.beautyshop.page.holder.blocks.FlowLayoutHolder;
import com.bratatia.beautyshop.page.holder.blocks.GoodsHolderEX;
import com.bratatia.beautyshop.page.holder.blocks.LimitTimeHolder;
import com.bratatia.beautyshop.page.widget.HeaderFooterRecycleView;
import com.prilevel.holder.H;

public class DynamicItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Scratch rectangle reused for every child: onDraw fills it with getDecoratedBoundsWithMargins
     * immediately before calling a draw helper, and the helpers read it, so the fill must come
     * first.
     */
    private Rect mBounds = new Rect();
    /**
     * Colour is switched between white and the divider colour before every rectangle, so the white
     * set here is only a starting value.
     */
    private Paint mPaint = new Paint();
    private int mDividerHeight;
    private int mDividerHeightThick;
    private int mColorDivider;
    private int mColorWhite;
    private int mGoodsHolderSpace;
    private int mCategorySpace;
    private int mSpaceLeft;
    private int mCartCheckMarginStart;
    private int mWordsBottomSpace;
    private int mDividerLeftCartBundling;

    public DynamicItemDecoration2(Context context) {
        // getDimension returns a float that the int cast truncates, so fractional pixel sizes
        // round down.
        mDividerHeight = (int) context.getResources().getDimension(R.dimen.xm_primary_divider_height);
        mColorDivider = context.getResources().getColor(R.color.divider_line_color);
        mColorWhite = context.getResources().getColor(R.color.primary_white);
        mGoodsHolderSpace = (int) context.getResources().getDimension(R.dimen.primary_space_height);
        mDividerHeightThick = DeviceUtil.dp2px(context, 1.5f);
        mCategorySpace = DeviceUtil.dp2px(context, 15);

        mSpaceLeft = DeviceUtil.dp2px(context, 16);
        mCartCheckMarginStart = (int) context.getResources().getDimension(R.dimen.cart_select_icon_padding_start);
        mWordsBottomSpace = DeviceUtil.dp2px(context, 10);
        mDividerLeftCartBundling = (int) context.getResources().getDimension(R.dimen.cart_select_icon_outter_width);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();

        RecyclerView.Adapter adapter = parent.getAdapter();
        int mySize = adapter.getItemCount();
        int childCount = parent.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = parent.getChildAt(j);
            // A child being removed or not yet bound reports RecyclerView.NO_POSITION (-1), which
            // getItemViewType cannot take, so it is skipped.
            int i = parent.getChildAdapterPosition(child);
            if (i < 0) continue;
            int type = adapter.getItemViewType(i);

            if (parent instanceof HeaderFooterRecycleView) {
                if (i == 0) continue;
            }

            // -1 / -2: header / footer
            if (type == -1 || type == -2)
                continue;
            if (child == null) continue;
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(child);

            if (vh == null) continue;

            // Branches are tried in order and the first match wins. The first and third test the
            // adapter view type, the others the holder class, so a holder whose type is in
            // compareBottomDividerMargin16 never reaches the CartUI checks.
            if (compareBottomDividerMargin16(type)) {
                // Assumes one trailing footer: the last content item sits at itemCount - 2 and
                // gets no divider.
                if (!lastItemForHeaderFooter(i, mySize)) {
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // Paints a white block of width mSpaceLeft on the left and the divider colour
                    // for the rest, along the bottom mDividerHeight pixels.
                    drawBottomDividerWithMargin(c, mSpaceLeft);
                }
            } else if (compareDividerNoMargin(vh)) {
                if (!lastItemForNormal(i, mySize)) {
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    drawBottomDividerWithMargin(c, 0);
                }
            } else if (compareBottomDividerMargin16Both(vh.getItemViewType())) {
                // These types use lastItemForNormal, so only the very last adapter position is
                // left without a divider.
                if (!lastItemForNormal(i, mySize)) {
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    drawBottomDividerWithMarginBoth(c, mSpaceLeft);
                }
            } else if (vh instanceof CartUI.GoodsNormalHolder || vh instanceof CartUI.BundlingTitle) {
                if (!lastItemForHeaderFooter(i, mySize)) {
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // Top-edge divider over the full width, since leftSpace is 0 and the white
                    // block has no width.
                    drawTopDividerWithMargin(c, 0);
                }

            } else if (vh instanceof CartUI.GroupBuyTip || vh instanceof CartUI.LimitTimeTip) {
                if (!lastItemForHeaderFooter(i, mySize)) {
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // The divider starts after a white block as wide as the cart checkbox's start
                    // padding.
                    drawTopDividerWithMargin(c, mCartCheckMarginStart);
                }

            } else if (vh instanceof CartUI.BundlingGoodsNoSel || vh instanceof CartUI.BundlingGoodsSel) {
                if (!lastItemForHeaderFooter(i, mySize)) {
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // 特殊处理凑单样式
                    if (!compareType(H.id.BundlingAction_CartUI_com_bratatia_beautyshop_page_holder_blocks, i + 1, parent))
                        drawBottomDividerWithMargin(c, mDividerLeftCartBundling);
                }
            }
        }

        c.restore();
    }

    private boolean compareDividerNoMargin(RecyclerView.ViewHolder vh) {
        return vh instanceof SuggestHolder;
    }

    // 比较指定位置的itemViewType是否跟整数一样
    private boolean compareType(int itemViewType, int position, RecyclerView parent) {
        int mySize = parent.getAdapter().getItemCount();

        // 下标越界
        if (position < 0 || position + 1 > mySize)
            return false;

        return itemViewType == parent.getAdapter().getItemViewType(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int p = parent.getChildAdapterPosition(view);
        // RecyclerView clears outRect before asking each decoration, so every early return here
        // leaves the item with zero offsets.
        if (p < 0) return;

        RecyclerView.Adapter adapter = parent.getAdapter();
        int type = adapter.getItemViewType(p);
        int mySize = adapter.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);

        if (parent instanceof HeaderFooterRecycleView) {
            if (p == 0) return;
        }

        // -1 / -2: header / footer
        if (type == -1 || type == -2)
            return;

        if (manager instanceof GridLayoutManager) { // grid方式
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            int spanCount = gridLayoutManager.getSpanCount();
            int column = spanSizeLookup.getSpanIndex(p, spanCount);
            // Index of the span group (row) that p falls in, counted from 0.
            int rowCount = spanSizeLookup.getSpanGroupIndex(p, spanCount); // 当前Row，从0开始

            if (spanCount == 0) return;

            if (vh instanceof GoodsHolderEX) {
                // Outer edges get the full space and adjacent columns share it. With a space of 12
                // and 2 spans, column 0 gets left 12 and right 6, column 1 gets left 6 and right
                // 12, so the middle gap is 12.
                outRect.left = mGoodsHolderSpace - column * (mGoodsHolderSpace) / spanCount;
                outRect.right = (mGoodsHolderSpace) * (column + 1) / spanCount;

                // 前两项同为商品时，顶部加间距
                if (compareType(H.id.GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks, p - 1, parent)) {
                    if (compareType(H.id.GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks, p - 2, parent)) {
                        outRect.top = mGoodsHolderSpace;
                    }
                }

            } else if (vh instanceof BonusHolder) {
                outRect.top = mGoodsHolderSpace;
            } else if (vh instanceof LimitTimeHolder) {
                outRect.bottom = !lastItemForHeaderFooter(p, mySize) ? mDividerHeight : 0;
            } else if (vh instanceof DynamicHeightImageHolder) {
                // Splits the thick divider width across neighbouring columns. With 3 spans and
                // 3px, columns 0, 1 and 2 get left/right of 0/2, 1/1 and 2/0, so each gap totals
                // 3px.
                outRect.left = column * mDividerHeightThick / spanCount;
                outRect.right = (spanCount - column - 1) * mDividerHeightThick / spanCount;

                // Every span group except index 1 gets the thick top spacing.
                if (rowCount != 1)
                    outRect.top = mDividerHeightThick;
            } else if (vh instanceof CategoryHolder.HostImageHolder || vh instanceof CategoryHolder.SubImageHolder) {
                outRect.bottom = mCategorySpace;
            } else if (vh instanceof FlowLayoutHolder) {
                // True only at position 1, the first item after the header row.
                if (firstItemForHeaderFooter(p))
                    outRect.top = mWordsBottomSpace;
            } else if (vh instanceof CartUI.GoodsNormalHolder || vh instanceof CartUI.BundlingTitle) {
                outRect.top = mGoodsHolderSpace;
            } else if (vh instanceof CartUI.BundlingGoodsNoSel || vh instanceof CartUI.BundlingGoodsSel) {
                outRect.bottom = mDividerHeight;
            } else if (vh instanceof CartUI.GroupBuyTip || vh instanceof CartUI.LimitTimeTip) {
                outRect.top = mDividerHeight;
            } else if (vh instanceof BargainCreateHolder) {
                outRect.top = mGoodsHolderSpace;
            } else if (vh instanceof BargainMineHolder) {
                outRect.top = mGoodsHolderSpace;
            } else if (vh instanceof JoinedHolder || vh instanceof WaitingHolder) {
                // Outer edges get nothing and inner edges share the space. With 12 and 2 spans,
                // column 0 gets left 0 and right 6, and column 1 gets left 6 and right 0.
                int left = (mGoodsHolderSpace) * column / spanCount;
                int right = (mGoodsHolderSpace);
                right = right - right * (column + 1) / spanCount;

                outRect.left = left;
                outRect.right = right;

                outRect.top = mGoodsHolderSpace;
            } else if (compareBottomDividerMargin16(type)) {
                // The type checks run only for holders that matched none of the class checks
                // above.
                outRect.bottom = !lastItemForHeaderFooter(p, mySize) ? mDividerHeight : 0;
            } else if (compareBottomDividerMargin16Both(type)) {
                outRect.bottom = !lastItemForHeaderFooter(p, mySize) ? mDividerHeight : 0;
            }

        } else {
            // Outside a grid only these two cases get spacing, and any other holder keeps zero
            // offsets.
            if (compareDividerNoMargin(vh)) { // 没有左右padding，没有最后一个区别
                // Every such item gets a bottom gap, including the last, while onDraw paints no
                // divider on the last adapter position.
                outRect.bottom = mDividerHeight;
            } else if (compareBottomDividerMargin16(type)) { // 再Header/footer条件下的最后一个，不显示
                outRect.bottom = !lastItemForHeaderFooter(p, mySize) ? mDividerHeight : 0;
            }
        }
    }


    private boolean firstItemForHeaderFooter(int index) { // 去掉HeaderFooter
        // Position 0 is taken to be the header, so position 1 counts as the first content item.
        return (index - 1) == 0;
    }

    private boolean lastItemForHeaderFooter(int index, int itemCount) { // 去掉HeaderFooter
        // With 10 items (header at 0, footer at 9) the last content item is 8, and 8 + 2 == 10.
        return index + 2 == itemCount;
    }

    private boolean lastItemForNormal(int index, int itemCount) {
        return index + 1 == itemCount;
    }

    /**
     * 顶部分割线
     * 左上角动态位置区域不划分
     * 右上角，动态宽度显示分割线
     */
    private void drawTopDividerWithMargin(Canvas c, int leftSpace) {
        // Draws along the top mDividerHeight pixels of mBounds: white over the first leftSpace
        // pixels, then the divider colour to the right edge.
        mPaint.setColor(mColorWhite);
        c.drawRect(mBounds.left, mBounds.top, mBounds.left + leftSpace, mDividerHeight + mBounds.top, mPaint);

        mPaint.setColor(mColorDivider);
        c.drawRect(mBounds.left + leftSpace, mBounds.top, mBounds.right, mDividerHeight + mBounds.top, mPaint);
    }

    /**
     * 底部分割线
     * 左下角动态位置区域不划分
     * 右下角，动态宽度显示分割线
     */
    private void drawBottomDividerWithMargin(Canvas c, int leftSpace) {
        // Same split as the top version, but along the bottom mDividerHeight pixels of mBounds.
        mPaint.setColor(mColorWhite);
        c.drawRect(mBounds.left, mBounds.bottom - mDividerHeight, mBounds.left + leftSpace, mBounds.bottom, mPaint);

        mPaint.setColor(mColorDivider);
        c.drawRect(mBounds.left + leftSpace, mBounds.bottom - mDividerHeight, mBounds.right, mBounds.bottom, mPaint);
    }

    /**
     * 底部分割线 两边有padding
     */
    private void drawBottomDividerWithMarginBoth(Canvas c, int leftSpace) {
        // White insets of leftSpace at both ends, with the divider colour only in between.
        mPaint.setColor(mColorWhite);
        c.drawRect(mBounds.left, mBounds.bottom - mDividerHeight, mBounds.left + leftSpace, mBounds.bottom, mPaint);

        mPaint.setColor(mColorWhite);
        c.drawRect(mBounds.right - leftSpace, mBounds.bottom - mDividerHeight, mBounds.right, mBounds.bottom, mPaint);

        mPaint.setColor(mColorDivider);
        c.drawRect(mBounds.left + leftSpace, mBounds.bottom - mDividerHeight, mBounds.right - leftSpace, mBounds.bottom, mPaint);
    }

    private boolean compareBottomDividerMargin16(int type) {
        // These view types get a bottom divider inset on the left by mSpaceLeft, both in onDraw
        // and in the bottom offsets.
        return type == H.id.LimitTimeHolder_com_bratatia_beautyshop_page_holder_blocks
                || type == H.id.FriendHolder_com_bratatia_beautyshop_page_friend
                || type == H.id.EvaluationHolder_com_bratatia_beautyshop_page_order;
    }


    private boolean compareBottomDividerMargin16Both(int type) {
        // These view types get a divider inset by mSpaceLeft on both sides, ending before the last
        // adapter position.
        return type == H.id.BonusRankContentHolder_com_bratatia_beautyshop_page_holder_blocks
                || type == H.id.BonusGroupContentHolder_com_bratatia_beautyshop_page_holder_blocks;
    }
}
