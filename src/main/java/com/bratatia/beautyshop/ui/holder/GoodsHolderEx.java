/*
 * Fills one goods tile in a block list from a BlockListProxy and keeps its countdown current.
 * initView parses the item's data string as a goods id and looks up the goods summary. It then
 * sets the click target, badges, image, texts and either the plain or the activity price block,
 * and for activity items a remaining-time text taken from a limit-time or group-buy end time.
 * onUpdate repeats only that countdown step, and isNeedUpdate, set by initView, tells the caller
 * whether calling it has any point. clearView undoes what initView may have set, so a reused view
 * starts blank.
 */
package com.bratatia.beautyshop.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.ui.main.BlockListUI;

public class GoodsHolderEx {
    /**
     * Implements OnUpdateHolderListener so the countdown can be refreshed through onUpdate without
     * a full initView.
     */
    public static class GoodsHolderEY extends MultiStyle.ViewHolder implements OnUpdateHolderListener {
        public GoodsHolderEY(Context context, ViewGroup vg) {
            super(context, vg);
        }

        public GoodsHolderEY(View view) {
            super(view);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_goods_mutile;
        }

        @Override
        public void clearView() {
            // Hides every optional part so a recycled view keeps no badge or container from its
            // previous item. tv_left_time is shown again, since a previous item may have hidden it.
            mHelper.setVisible(false, R.id.common_container ,R.id.act_container, R.id.iv_act_hot, R.id.iv_act_gift, R.id.tv_good_type, R.id.bonus_icon, R.id.iv_icon, R.id.iv_no_storage_tip);
            mHelper.setVisible(true, R.id.tv_left_time);
            mHelper.clearImage(R.id.iv_goods_pic);
            mHelper.clearText(R.id.tv_good_info, R.id.tv_good_name, R.id.tv_good_price_common, R.id.tv_good_price_before_common
                    , R.id.tv_good_price_act, R.id.tv_good_price_before_act, R.id.tv_tips, R.id.tv_left_time);
            mHelper.clearContentClick();
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {
            if (proxy == null)
                return;

            // The proxy must be a BlockListProxy whose item at pos is a SpecialBlock.ContentItem;
            // any other type throws ClassCastException here or on the next line.
            BlockListUI.BlockListProxy blockListProxy = (BlockListUI.BlockListProxy)proxy;
            String data = ((SpecialBlock.ContentItem)blockListProxy.getItem(pos)).data();
            Integer goods_id;
            // A data string that is null or not a decimal integer, such as "12a", throws
            // NumberFormatException, and the method stops with only tv_good_type hidden.
            try {
                   goods_id = Integer.valueOf(data);
                }catch(Exception e) {
                    mHelper.setVisible(false, R.id.tv_good_type);
                    return ;
            }

            // A goods id the proxy has no summary for is handled like an unparsable id.
            final Goods.Summary summary = blockListProxy.summary(goods_id);
            if (summary == null) {
                mHelper.setVisible(false, R.id.tv_good_type);
                return ;
            }

            // Tapping anywhere on the tile opens the goods detail screen with this goods id and
            // the summary's common id.
            mHelper.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailActivity.Open(mContext, goods_id, summary.common_id());
                }
            });

            mHelper.setVisible(summary.have_gift(), R.id.iv_act_gift);
            mHelper.setVisible(summary.have_recommend(), R.id.iv_act_hot);
            // The no-storage badge is the inverse case: it shows when has_storage() is false.
            mHelper.setVisible(!summary.has_storage(), R.id.iv_no_storage_tip);
            mHelper.setImage(R.id.iv_goods_pic, summary.image_url());
            mHelper.setText(R.id.tv_good_info, summary.jingle());
            mHelper.setText(R.id.tv_good_name, summary.name());

            // act_type 0 uses the plain price block and needs no countdown refresh. Every other
            // value uses the activity block, sets mIsNeedUpdate and swaps the bonus icon for the
            // activity icon. In both branches the selling price comes from the proxy's goods_price
            // and the struck price from summary.price().
            if (summary.act_type() == 0) {
                mIsNeedUpdate = false;
                mHelper.setVisible(true, R.id.common_container, R.id.bonus_icon);
                mHelper.setText(R.id.tv_good_price_common, PriceUtil.getUnitPriceWithout(blockListProxy.goods_price(goods_id)));
                mHelper.setText(R.id.tv_good_price_before_common, "专柜价  " + PriceUtil.getUnitPriceWithout(summary.price()));
                mHelper.setVisible(false, R.id.iv_icon);
            }
            else {
                mIsNeedUpdate = true;
                mHelper.setVisible(true, R.id.act_container);
                mHelper.setText(R.id.tv_good_price_act, PriceUtil.getUnitPrice(blockListProxy.goods_price(goods_id.intValue())));
                mHelper.setText(R.id.tv_good_price_before_act, "专柜价\t" + PriceUtil.getUnitPrice(summary.price()));
                mHelper.setVisible(true, R.id.iv_icon);
                mHelper.setVisible(false, R.id.bonus_icon);

                // Only 2 and 1 get tips text, icon and countdown; any other nonzero act_type
                // leaves tv_tips empty and tv_left_time visible but cleared.
                if (summary.act_type() == 2) {
                    mHelper.setText(R.id.tv_tips, "限时特价");
                    mHelper.setImage(R.id.iv_icon, R.drawable.act_limit_time);

                    Goods.Limitime limitime = blockListProxy.limitime(summary.act_id());
                    // Without a limitime record the countdown is hidden and the method returns,
                    // skipping the final tv_good_type hide.
                    if (limitime == null) {
                        mHelper.setVisible(false, R.id.tv_left_time);
                        return ;
                    }
                    int end_time = limitime.end_time();
                    // A live end time shows the remaining-time text; an expired one hides the
                    // countdown.
                    if (!DateUtil.isExpire(end_time))
                        mHelper.setText(R.id.tv_left_time, DateUtil.getRemainTime(end_time));
                    else {
                        mHelper.setVisible(false, R.id.tv_left_time);
                    }
                }
                else if (summary.act_type() == 1) {
                    mHelper.setText(R.id.tv_tips, "抢购特价");
                    mHelper.setImage(R.id.iv_icon, R.drawable.act_group_buy);

                    // Same steps as the limitime branch, with the group-buy record looked up by
                    // the same act_id.
                    Goods.Groupbuy groupbuy = blockListProxy.groupbuy(summary.act_id());
                    if (groupbuy == null) {
                        mHelper.setVisible(false, R.id.tv_left_time);
                        return ;
                    }
                    int end_time = groupbuy.end_time();
                    if (!DateUtil.isExpire(end_time))
                        mHelper.setText(R.id.tv_left_time, DateUtil.getRemainTime(end_time));
                    else {
                        mHelper.setVisible(false, R.id.tv_left_time);
                    }
                }
            }

            // Reached only when none of the early returns above was taken.
            mHelper.setVisible(false, R.id.tv_good_type);
        }

        /**
         * Re-derives the goods id and summary from pos, so pos must still point to the same item
         * as at initView. It only rewrites or hides tv_left_time and never shows it again, so a
         * countdown hidden once stays hidden until clearView shows it.
         */
        @Override
        public void onUpdate(MultiStyle.IProxy proxy, int pos){
            if (proxy == null)
                return;

            BlockListUI.BlockListProxy blockListProxy = (BlockListUI.BlockListProxy)proxy;
            String data = ((SpecialBlock.ContentItem)blockListProxy.getItem(pos)).data();
            Integer goods_id;
            try {
                goods_id = Integer.valueOf(data);
            }catch(Exception e) {
                mHelper.setVisible(false, R.id.tv_good_type);
                return;
            }

            final Goods.Summary summary = blockListProxy.summary(goods_id);
            if (summary == null) {
                mHelper.setVisible(false, R.id.tv_good_type);
                return ;
            }

            // Plain-priced goods have no countdown to refresh.
            if (summary.act_type() == 0)
                return;

            if (summary.act_type() == 2) {
                Goods.Limitime limitime = blockListProxy.limitime(summary.act_id());
                if (limitime == null) {
                    mHelper.setVisible(false, R.id.tv_left_time);
                    return ;
                }

                int end_time = limitime.end_time();
                if (!DateUtil.isExpire(end_time))
                    mHelper.setText(R.id.tv_left_time, DateUtil.getRemainTime(end_time));
                else {
                    mHelper.setVisible(false, R.id.tv_left_time);
                }
            }
            else if (summary.act_type() == 1) {
                Goods.Groupbuy groupbuy = blockListProxy.groupbuy(summary.act_id());
                if (groupbuy == null) {
                    mHelper.setVisible(false, R.id.tv_left_time);
                    return ;
                }

                int end_time = groupbuy.end_time();
                if (!DateUtil.isExpire(end_time))
                    mHelper.setText(R.id.tv_left_time, DateUtil.getRemainTime(end_time));
                else {
                    mHelper.setVisible(false, R.id.tv_left_time);
                }
            }
        }

        @Override
        public boolean isNeedUpdate() {
            return mIsNeedUpdate;
        }

        /**
         * Written only by initView, and only once it reaches the act_type check; clearView leaves
         * it alone. After an early return it therefore keeps the previous item's value, but
         * onUpdate stops at the same early check.
         */
        private boolean mIsNeedUpdate = false;
    }
}
