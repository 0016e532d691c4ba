/*
 * Shows a cached article block whose layout needs no data binding. Rendering only makes a tap on
 * the image forward the content item to BlockListFragment.onClickItem. clearView does nothing,
 * because the image click is replaced on every bind.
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
public class ArticleCachedHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public ArticleCachedHolder(View view) {
        super(view);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem dataItem, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        SpecialBlock.ContentItem item = dataItem.getContentItem();
        mHelper.setClick(R.id.image, v -> BlockListFragment.onClickItem(listener, adapter, item));
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_cached;
    }
}
