/*
 * Renders a block-list content item as an image with a text caption, branching on the repository
 * type the same way the image holder does. With a ContentListRepository, the item's own image
 * dimensions are converted through DeviceUtil.px2with, and the image is loaded at that size with a
 * gray background drawable passed in. Otherwise only a height derived from the block's scale is
 * applied, and the image is loaded without a size. The caption comes from the item's title, and
 * onViewRecycled releases the image.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class ImageTextHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public ImageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean,
                           List<Object> payloads, final MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        final SpecialBlock mBlock = (SpecialBlock) bean.getBlock();
        final SpecialBlock.ContentItem mItem = (SpecialBlock.ContentItem) bean.getContentItem();

        if (repository instanceof ContentListRepository) {
            int width = DeviceUtil.px2with(this.mContext, mItem.getImageWidth());
            int height = DeviceUtil.px2with(this.mContext, mItem.getImageHeight());
            // The width goes on view id 0 while the height goes on the image, so in this branch
            // the two dimensions are applied to different targets.
            mHelper.setWidth(0, width);
            mHelper.setHeight(R.id.image, height);
            mHelper.setImageResize(R.id.image, width, height,
                    mItem.img_url(), R.drawable.global_gray_bg);
        } else {
            // Here the scaled height is set on view id 0 and no width is set, so the width stays
            // whatever the layout declares.
            mHelper.setHeight(0, DeviceUtil.scale2px(this.mContext, mBlock.scale()));
            mHelper.setImage(R.id.image, mItem.img_url());
        }
        mHelper.setText(R.id.content, mItem.title());
        {
            mHelper.setClick(0, (view) -> BlockListFragment.onClickItem(onActionListener, adapter, mItem));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        mHelper.clearImage(R.id.image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_image_text;
    }
}
