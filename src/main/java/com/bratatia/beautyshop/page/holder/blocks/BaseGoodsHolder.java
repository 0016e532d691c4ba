/*
 * Shared base for goods block holders. renderView parses the content item's show data into a goods
 * id and looks up its summary in the adapter's block meta, returning early on a bad id or missing
 * summary. Otherwise it sets the whole-item click and binds width, image, and either the normal
 * price area (via normalPrice) or the activity price area with a countdown. It then calls special
 * for subclass extras and attaches the holder to TimerCounter. The countdown end time lives in
 * mEndTime, so each tick only rewrites the remaining-time text.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public abstract class BaseGoodsHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem>
        implements TimerCounter.OnTimerUpdateListener {
    /**
     * -1 means no countdown, and onTimerUpdate ignores ticks while it holds -1. timer() resets it
     * to -1 before each lookup.
     */
    private long mEndTime = -1;

    BaseGoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        BlockListRepository blockListRepository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        BlockListMeta meta = blockListRepository.getBlockMeta();
        SpecialBlock.ContentItem contentItem = item.getContentItem();
        int goods_id;
        String show_data = contentItem.showData();
        try {
            // Integer.valueOf throws for null, empty or non-numeric text. The catch returns before
            // any view is touched, so the views keep whatever was bound before.
            goods_id = Integer.valueOf(show_data);
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("GoodsHolderEx中goods_id转换异常:" + show_data));
            return;
        }
        Goods.Summary summary = meta.summary(goods_id);
        // A goods id with no summary in the meta also stops rendering before any binding.
        if (summary == null) {
            Macro.debugMode(() -> ToastEx.show("GoodsHolderEx中summary没找到:" + show_data));
            return;
        }
        // Captures this render's listener, adapter and content item for the whole-item click.
        mHelper.setClick(0, v -> BlockListFragment.onClickItem(listener, adapter, contentItem));
        bind(goods_id, blockListRepository, meta, contentItem, summary);
        special(summary.is_opgoods(), goods_id, summary, contentItem, listener);
        // Attached after bind, so timer() has already registered or unregistered the holder for
        // this item's countdown.
        TimerCounter.setHolderTimer(mHelper, this);
    }

    private void bind(int goods_id, BlockListRepository blockListRepository, BlockListMeta meta,
                      SpecialBlock.ContentItem contentItem, Goods.Summary summary) {
        // Inside a ContentListRepository the width comes from the content item's own width via
        // px2with. Elsewhere -1 is passed.
        if (blockListRepository instanceof ContentListRepository) {
            mHelper.setWidth(0, DeviceUtil.px2with(mContext, contentItem.getWidth()));
        } else {
            mHelper.setWidth(0, -1);
        }

        mHelper.setImage(R.id.iv_goods_pic, contentItem.img_url());

        // Normal goods show common_container and leave the price to the subclass. Activity goods
        // show act_container with the activity price string, the market price tip and a countdown.
        if (summary.isNormal()) {
            mHelper.setVisible(true, R.id.common_container);
            normalPrice(goods_id, summary, meta);
        } else {
            mHelper.setVisible(true, R.id.act_container);
            mHelper.setText(R.id.tv_good_price_act, meta.goods_price_str(goods_id));
            mHelper.setText(R.id.tv_good_price_before_act, summary.marketPriceTip());
            timer(meta, summary);
        }
    }


    private void timer(BlockListMeta meta, Goods.Summary summary) {
        // renderView already returns on a null summary, so this only matters for other callers.
        if (summary == null) {
            return;
        }

        // For act_type 2 the end time comes from limitime, for 1 from groupbuy. Any other type, or
        // a missing lookup, leaves mEndTime at -1.
        mEndTime = -1;
        if (summary.act_type() == 2) {
            Goods.Limitime limitime = meta.limitime(summary.act_id());
            if (limitime != null) {
                mEndTime = limitime.end_time();
            }
        } else if (summary.act_type() == 1) {
            Goods.Groupbuy groupbuy = meta.groupbuy(summary.act_id());
            if (groupbuy != null) {
                mEndTime = groupbuy.end_time();
            }
        }
        // A future end time shows the remaining-time text and registers for ticks. Otherwise the
        // holder unregisters and hides the text. For example, act_type 1 with a groupbuy ending
        // later today is shown and registered.
        if (!DateUtil.isExpire(mEndTime)) {
            mHelper.setVisible(true, R.id.tv_left_time);
            mHelper.setText(R.id.tv_left_time, DateUtil.leftTime(mEndTime));
            TimerCounter.registerTimer(this);
        } else {
            TimerCounter.unRegisterTimer(this);
            mHelper.setVisible(false, R.id.tv_left_time);
        }
    }

    @Override
    public void onTimerUpdate() {
        // Ticks arriving while no activity end time is known leave the text untouched.
        if (mEndTime == -1) {
            return;
        }
        mHelper.setText(R.id.tv_left_time, DateUtil.leftTime(mEndTime));
    }

    /**
     * Called only for summaries where isNormal() is true, after common_container has been made
     * visible.
     */
    protected abstract void normalPrice(int goods_id, Goods.Summary summary, BlockListMeta meta);

    /**
     * Called at the end of every successful render with summary.is_opgoods(), after all shared
     * binding, so subclass views set here take precedence.
     */
    protected abstract void special(boolean isOpGoods, int goods_id, Goods.Summary summary,
                                    SpecialBlock.ContentItem contentItem,
                                    MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener);

}
