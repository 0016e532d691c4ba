/*
 * Renders a vertical spacer row from the SpecialBlock in the item's block slot. Its height is
 * block.scale() converted to pixels by DeviceUtil.scale2px and applied to R.id.image.
 * BlockUtils.setBlockBackGround then paints that same view, and the view's image is cleared when
 * the holder is recycled.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class DividerVerticalHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public DividerVerticalHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        SpecialBlock block = (SpecialBlock) item.getBlock();
        mHelper.setHeight(R.id.image, DeviceUtil.scale2px(mContext, block.scale()));

        BlockUtils.setBlockBackGround(block, mHelper, R.id.image);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Clearing on recycle keeps a previous block's background image off the reused view.
        mHelper.clearImage(R.id.image);
    }

    @Override
    public void clearView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_divider_vertical;
    }
}
