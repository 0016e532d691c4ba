/*
 * Renders a banner block from all content items of the display item's block. It marks the items
 * for "image" display through BlockUtils.compileShowType and sets the banner height from the
 * block's scale using DeviceUtil.scale2px. It then gives the items, listener and adapter to
 * AdvBannersView, which draws them. clearView is empty; the banner view is cleared only when the
 * holder is recycled.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.page.widget.AdvBannersView;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class BannerHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public BannerHolder(View view) {
        super(view);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem dataItem, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        SpecialBlock block = dataItem.getBlock();
        List<SpecialBlock.ContentItem> list = block.items();
        // Runs on every render, before the list is handed to the banner view.
        BlockUtils.compileShowType("image", list);
        mHelper.setHeight(R.id.adv_banners, DeviceUtil.scale2px(mContext, block.scale()));
        AdvBannersView advBanners = (AdvBannersView) mHelper.getView(R.id.adv_banners);
        advBanners.setData(list, listener, adapter);
    }

    /**
     * Recycling is the point where the banner view is cleared; the null check covers a layout that
     * has no adv_banners view.
     */
    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        AdvBannersView advBanners = (AdvBannersView) mHelper.getView(R.id.adv_banners);
        if (advBanners != null) {
            advBanners.clearView();
        }
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_banner;
    }
}
