/*
 * Lays out a block's items as text labels in a fixed grid of 28 label views over 7 rows of 4.
 * clearView hides every row and label and drops their clicks. renderView then shows only the rows
 * and labels the items need, up to 28. Each label's text comes from showData when the first item's
 * show type is "keyword", and from its title otherwise.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class FlowLayoutHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    /**
     * Label ids in display order; label x sits in row x/4 of mContainerIds, so this array can be
     * at most four times as long as that one.
     */
    private int[] mViewIds = new int[]{
            R.id.label_1, R.id.label_2, R.id.label_3, R.id.label_4,
            R.id.label_5, R.id.label_6, R.id.label_7,  R.id.label_8,
            R.id.label_9, R.id.label_10, R.id.label_11, R.id.label_12,
            R.id.label_13, R.id.label_14, R.id.label_15, R.id.label_16,
            R.id.label_17, R.id.label_18, R.id.label_19, R.id.label_20,
            R.id.label_21, R.id.label_22, R.id.label_23, R.id.label_24,
            R.id.label_25, R.id.label_26, R.id.label_27, R.id.label_28,
    };

    private int[] mContainerIds = new int[]{
      R.id.row_1, R.id.row_2, R.id.row_3, R.id.row_4,
      R.id.row_5, R.id.row_6, R.id.row_7,
    };


    public FlowLayoutHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.setVisible(false, mContainerIds);
        mHelper.setInVisible(false, mViewIds);
        mHelper.clearClick(mViewIds);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> metas,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        final SpecialBlock block = (SpecialBlock) data.getBlock();
        final List<SpecialBlock.ContentItem> items = block.items();
        // The first item's show type decides the text source for every label.
        final String type = items.get(0).showType();

        int size = items.size();
        // More than 28 items only triggers a debug toast; the extra items are not drawn.
        if (size > mViewIds.length) {
            Macro.debugMode(() -> ToastEx.show("FlowLayout越界! 实际个数为: " + size));
        }
        for (int x = 0; x < Math.min(size, mViewIds.length); x++) {
            final SpecialBlock.ContentItem item = items.get(x);
            int index = x + 1;
            // 每行4个标签
            int row = (index % 4 == 0) ? (index / 4 -1) : (index / 4);
            String label = "keyword".equals(type) ? item.showData() : item.title();
            // row is the 0-based row of the 1-based index: index 4 gives 4/4-1 = 0, index 5 gives
            // 5/4 = 1 and index 8 gives 8/4-1 = 1, so the row container is shown before its label.
            mHelper.setVisible(true, mContainerIds[row]);
            mHelper.setInVisible(true, mViewIds[x]);
            mHelper.setText(mViewIds[x], label);
            // Each label's click passes its own item, captured per loop iteration.
            mHelper.setClick(mViewIds[x], (v -> BlockListFragment.onClickItem(listener, adapter, item)));

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.holder_flow_layout;
    }
}
