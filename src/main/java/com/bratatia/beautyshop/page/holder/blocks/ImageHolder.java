/*
 * Binds one image content item of a block list into a single image view, sized differently
 * depending on which repository backs the adapter. renderView casts the adapter to
 * BlockListFragment.BlockAdapter to read its repository. A ContentListRepository gets the item's
 * own image width and height converted through DeviceUtil.px2with. Any other repository gets the
 * screen width and a height taken from the block's scale. A tap on the image forwards to
 * BlockListFragment.onClickItem, clearView removes that handler, and onViewRecycled releases the
 * loaded image.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;
import android.view.ViewGroup;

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
public class ImageHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public ImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearClick(R.id.image);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean,
                           List<Object> payloads, final MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        // The cast assumes this holder is attached only to a BlockAdapter; any other
        // MultiStyleAdapter throws ClassCastException here.
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        final SpecialBlock mBlock = (SpecialBlock) bean.getBlock();
        final SpecialBlock.ContentItem mItem = (SpecialBlock.ContentItem) bean.getContentItem();

        if (repository instanceof ContentListRepository) {
            int width = DeviceUtil.px2with(this.mContext, mItem.getImageWidth());
            int height = DeviceUtil.px2with(this.mContext, mItem.getImageHeight());
            // The parent is reset to wrap its content so it follows the fixed image width set
            // next; the other branch leaves the parent width as it was.
            mHelper.setWidth(R.id.parent, ViewGroup.LayoutParams.WRAP_CONTENT); // 内容属性的改变 父类的重排
            mHelper.setWidth(R.id.image, width);
            mHelper.setHeight(R.id.image, height);
            mHelper.setImageResizeNoPh(R.id.image, width, height,
                    mItem.img_url());
        } else {
            int width = DeviceUtil.getScreenWidth(getContext());
            int height = DeviceUtil.scale2px(getContext(), mBlock.scale());

            // The layout width uses MATCH_PARENT, while the screen width computed above is passed
            // only as the target size of the loaded image.
            mHelper.setWidth(R.id.image, ViewGroup.LayoutParams.MATCH_PARENT);
            mHelper.setHeight(R.id.image, height);
            mHelper.setImageResize(R.id.image, width, height,
                    mItem.img_url());
        }
        {
            mHelper.setClick(R.id.image, (view) -> BlockListFragment.onClickItem(onActionListener, adapter, mItem));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        mHelper.clearImage(R.id.image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_image_view;
    }
}
