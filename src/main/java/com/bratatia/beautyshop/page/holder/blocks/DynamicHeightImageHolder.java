/*
 * Shows a single image row for a SpecialBlock.ContentItem and sends taps on view id 0 to
 * BlockListFragment.onClickItem with the adapter and the content item. renderView calls
 * BlockUtils.compileShowType with "image" on the content item before loading its img_url.
 * clearView removes the row's click and onViewRecycled clears the image.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class DynamicHeightImageHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public DynamicHeightImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        // Removes the listener set on view id 0 in renderView, so a cleared row no longer sends
        // taps for its old content item.
        mHelper.clearClick(0);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) item.getContentItem();
        BlockUtils.compileShowType("image", contentItem);
        mHelper.setImage(R.id.icon, contentItem.img_url());
        mHelper.setClick(0, v -> BlockListFragment.onClickItem(listener, adapter, contentItem));
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        mHelper.clearImage(R.id.icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_dynamic_height_image;
    }
}
