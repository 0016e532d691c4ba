/*
 * Base for holders that show a block of exactly three images. renderView sizes the scale layout
 * from the block's scale and passes the items through BlockUtils.compileShowType with "image". It
 * then binds each item's image and click to one of three fixed views in order. clearView removes
 * the three click handlers, and onViewRecycled clears the three images.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

abstract class BaseThreeComposeHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    /**
     * Item i of the block goes to viewIds[i]. The length of 3 matches the size check in
     * renderView.
     */
    private int[] viewIds = new int[]{R.id.icon_first, R.id.icon_second, R.id.icon_third};

    BaseThreeComposeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearClick(viewIds);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        SpecialBlock block = item.getBlock();
        mHelper.setHeight(R.id.scale_layout, DeviceUtil.scale2px(mContext, block.scale()));

        List<SpecialBlock.ContentItem> items = block.items();
        BlockUtils.compileShowType("image", items);
        // Any count other than 3 stops after the height is set. Images and clicks from earlier
        // binding stay until clearView or recycling removes them.
        if (items.size() != 3) {
            Macro.debugMode(() -> ToastEx.show("Home三个组合的个数不正确!"));
            return;
        }

        for (int i = 0; i < 3; i++) {
            SpecialBlock.ContentItem contentItem = items.get(i);
            mHelper.setImage(viewIds[i], contentItem.img_url());
            // contentItem is a new local on each iteration, so each lambda opens its own item.
            mHelper.setClick(viewIds[i], v -> BlockListFragment.onClickItem(listener, adapter, contentItem));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        mHelper.clearImage(viewIds);
    }
}
