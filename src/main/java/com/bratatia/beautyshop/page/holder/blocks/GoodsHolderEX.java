/*
 * Fills the goods-specific parts of a product row through BaseGoodsHolder's normalPrice and
 * special hooks. It sets a styled price with the market price tip, the title and tagline, and an
 * add-to-cart button that swaps with the remaining-time view. It shows at most one status icon.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleHolder;

/*
 * 普通商品类型
 */

@Holder
public class GoodsHolderEX extends BaseGoodsHolder {

    public GoodsHolderEX(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        // Hides both the common and activity containers before the row is bound again.
        mHelper.setVisible(false, R.id.common_container, R.id.act_container);
    }

    @Override
    protected void normalPrice(int price_style, Goods.Summary summary,BlockListMeta meta) {
        // The price string is made bold, passed through biggerFont with 1, prefixed with ¥ and
        // coloured red, then placed after a fixed label.
        mHelper.setText(R.id.lowest_price, "员工价 " + FunctorHelper.redText("¥" + FunctorHelper.biggerFont(FunctorHelper.boldStyle(PriceUtil.getPriceStr(summary.lowest_price())), 1)));
        mHelper.setText(R.id.goodsPriceBefore, summary.marketPriceTip());
    }

    @Override
    protected void special(boolean showCartBtn, int type, Goods.Summary summary, SpecialBlock.ContentItem item,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        title(item, summary);
        addCart(showCartBtn, type, listener);
        icons(summary);
        lowestPrice(summary);
    }

    private void title(SpecialBlock.ContentItem item, Goods.Summary summary) {
        mHelper.setText(R.id.tv_good_info, summary.jingle());
        mHelper.setText(R.id.tv_good_name, item.title());
    }

    private void addCart(boolean showCartBtn, int type, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        // The cart button and the remaining-time view are exclusive: the flag shows one and turns
        // off the other.
        mHelper.setInVisible(!showCartBtn, R.id.tv_left_time);
        mHelper.setVisible(showCartBtn, R.id.add_cart);
        if (showCartBtn) {
            mHelper.setClick(R.id.add_cart, v -> {
                // The tap is reported as a partial click named "add_cart" with the row's type,
                // without passing an adapter.
                BlockListFragment.onClickNoAdapter(listener, PartialClick.create("add_cart"), type);
            });
        }
    }

    // 补货、活动、抢购、新品图标
    private void icons(Goods.Summary summary) {
        // All five icon views are hidden first so a recycled row never keeps an icon from its
        // previous goods.
        mHelper.setVisible(false, R.id.iv_no_storage_tip, R.id.iv_act_limit, R.id.iv_fcode, R.id.iv_new, R.id.op_goods_tip);
        if (summary.is_opgoods()) {
            mHelper.setText(R.id.op_goods_tip, summary.opgoods_shortdesc());
        }
        // Priority: out of stock beats a non-normal activity, which beats flash-sale, which beats
        // new, so at most one of these four icons shows; goods both out of stock and new show only
        // the restock icon.
        if (!summary.has_storage()) { // 补货
            mHelper.setVisible(true, R.id.iv_no_storage_tip);
        } else if (!summary.isNormal()) {
            mHelper.setVisible(true, R.id.iv_act_limit);
            // act_type 2 picks the time-limited drawable; any other value picks the group-buy
            // drawable.
            mHelper.setImage(R.id.iv_act_limit, summary.act_type() == 2
                    ? R.drawable.act_limit_time : R.drawable.act_group_buy);
        } else  if (summary.is_fcode() && summary.has_fcode()) { // 抢购
            mHelper.setVisible(true, R.id.iv_fcode);
        } else if (summary.is_new()) {
            mHelper.setVisible(true, R.id.iv_new);
        }

    }

    private void lowestPrice(Goods.Summary summary) {
        // Only hides; a normal item leaves the price view as it was.
        if (!summary.isNormal()) {
            mHelper.setVisible(false, R.id.lowest_price);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        mHelper.clearImage(R.id.iv_goods_pic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_goods;
    }

}
