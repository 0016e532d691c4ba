/*
 * Turns GalleryHolder's horizontal strip into a grid by overriding the layout manager, the item
 * decoration and snapping. The column count comes from getColsCount, which returns 1 here and
 * which subclasses can override.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.page.refs.decoration.NoLeftAndRightDividerItemDecoration;
import com.prilevel.annotation.ColumnCount;

/**
 * Refer的网格版本，列数由getColsCount决定，默认一列。
 * */
@ColumnCount(10)
public class GalleryColsBaseReferHolder extends GalleryHolder {
    /**
     * Created on first bind and reused; GridLayoutManager extends LinearLayoutManager, so it
     * satisfies the parent's return type.
     */
    private GridLayoutManager mGridLayoutManager;

    public GalleryColsBaseReferHolder(View view) {
        super(view);
    }

    @Override
    protected LinearLayoutManager configLayoutManager() {
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getContext(), getColsCount());
        }
        // Span count is reapplied on every bind, so a getColsCount result that changes between
        // binds takes effect.
        mGridLayoutManager.setSpanCount(getColsCount());
        return mGridLayoutManager;
    }

    @Override
    protected void calculateSpace(SpecialBlock block) {
        int dividerWidth = BlockUtils.getDividerWidth(getContext(), block);
        // Side padding equals the divider width only when the block asks for padding, otherwise
        // zero.
        int padding = block.isNeedPadding() ? dividerWidth : 0;
        configItemDecoration(dividerWidth, padding, block);
    }

    @Override
    void configItemDecoration(int spacing, int padding, SpecialBlock block) {
        BlockUtils.setBlockBackGround(block, mHelper, R.id.image_bg);
        if (mItemDecoration == null) {
            mItemDecoration = new NoLeftAndRightDividerItemDecoration(getContext(), 0);
        } else {
            // Removing before re-adding keeps a single instance of the decoration on the list
            // across rebinds.
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration.setSpace(spacing, 0);
        // The decoration's span count comes from getColsCount, matching the grid.
        mItemDecoration.setSpanCount(getColsCount());
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void configSnap() {}

    protected int getColsCount() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_grid;
    }
}
