/*
 * Shows a goods picture block with its price and description. The content item's data is parsed as
 * a goods id and looked up in the repository's metadata, and size, image, texts and click are set
 * only when a summary exists. Inside a nested gallery, whose repository is a
 * ContentListRepository, the item is sized from the image's own dimensions. In the main list it
 * fills the width at a height derived from the block's scale.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class GoodsImgHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public GoodsImgHolder(final View itemView) {
        super(itemView);

    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> metas, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        SpecialBlock block = (SpecialBlock) data.getBlock();
        final SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) data.getContentItem();
        final String url = contentItem.img_url();
        // Texts and the item-view click are reset before parsing, so a failed lookup leaves no
        // price, description or item-view click from the previous goods.
        mHelper.setText(R.id.bonus_price, "");
        mHelper.setText(R.id.tv_description, "");
        itemView.setOnClickListener(null);

        try {
            int goodsId = Integer.parseInt(contentItem.showData());
            if (null != repository.getBlockMeta().summary(goodsId)) {
                // ContentListRepository is the repository GalleryHolder gives its nested lists, so
                // this branch covers items inside a gallery.
                if (repository instanceof ContentListRepository){
                    int width = DeviceUtil.px2with(mContext, contentItem.getImageWidth());
                    int height = DeviceUtil.px2with(mContext, contentItem.getImageHeight());
                    // Width goes on view 0 and height on the image, and the image is loaded
                    // resized to the same pair.
                    mHelper.setWidth(0, width);
                    mHelper.setHeight(R.id.image, height);
                    mHelper.setImageResize(R.id.image, width, height, url);
                }else {
                    mHelper.setWidth(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Outside a gallery the height comes from the block's scale, with a grey
                    // placeholder while the image loads.
                    mHelper.setHeight(0, DeviceUtil.scale2px(mContext, block.scale()));
                    mHelper.setImage(R.id.image, url, R.drawable.global_gray_bg);
                }
                mHelper.setText(R.id.bonus_price, repository.getBlockMeta().goods_price_str(goodsId));
                mHelper.setText(R.id.tv_description, contentItem.title());
                mHelper.setClick(0, v -> {BlockListFragment.onClickItem(listener, adapter, contentItem);});
            } else {
                Macro.debugMode(() -> ToastEx.show("GoodsImgHolder中的summary没找到!"));
            }
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("GoodsImgHolder中的GoodsId不是Int类型!"));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Releases the loaded image on recycling so an idle row does not hold it.
        mHelper.clearImage(R.id.image);
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_goods_img;
    }
}
