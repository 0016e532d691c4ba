/*
 * Shows one block content item as a single image whose tap is forwarded to
 * BlockListFragment.onClickItem with the adapter and that item.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class FavorityHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public FavorityHolder(final View itemView) {
        super(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> metas, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        final SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) data.getContentItem();
        // A null content item leaves the image and click untouched, since clearView resets nothing
        // here.
        if (null != contentItem) {
            mHelper.setImage(R.id.goods_img, contentItem.img_url());
            mHelper.setClick(R.id.goods_img, v -> { BlockListFragment.onClickItem(listener, adapter, contentItem); });
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Releases the loaded image on recycling so it is not held by an idle row.
        mHelper.clearImage(R.id.goods_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_favority;
    }

    @Override
    public void clearView() {
    }
}
