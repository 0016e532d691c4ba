/*
 * Displays a content item's showData as plain text in a block list, and a tap forwards to
 * BlockListFragment.onClickItem. The sizing depends on the adapter's repository. A
 * ContentListRepository gives a fixed width, converted from the item's width with
 * DeviceUtil.px2with, and full height. Any other repository gives full width and a height derived
 * from the block's scale.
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

/**
 * file:com.bratatia.beautyshop.page.holder.blocks
 * <p>
 * function:文本显示
 */
@Holder
public class PureTextHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public PureTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        // Only the text is cleared, because every render overwrites the width, the height and the
        // click handler on view id 0.
        mHelper.clearText(R.id.content);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean,
                           List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        // The adapter must be a BlockListFragment.BlockAdapter for this cast to succeed.
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        SpecialBlock mBlock = (SpecialBlock) bean.getBlock();
        SpecialBlock.ContentItem mItem = (SpecialBlock.ContentItem) bean.getContentItem();
        if (repository instanceof ContentListRepository) {
            mHelper.setWidth(0, DeviceUtil.px2with(this.mContext, mItem.getWidth()));
            mHelper.setHeight(0, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mHelper.setWidth(0, ViewGroup.LayoutParams.MATCH_PARENT);
            mHelper.setHeight(0, DeviceUtil.scale2px(this.mContext, mBlock.scale()));
        }

        {
            mHelper.setText(R.id.content, mItem.showData());
        }
        {
            mHelper.setClick(0, view -> BlockListFragment.onClickItem(onActionListener, adapter, mItem));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_pure_text;
    }
}
