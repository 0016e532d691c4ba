/*
 * Binds a goods row in the top style, reusing BaseGoodsHolder's flow but overriding its price and
 * special-content hooks. The normal-price hook hides the discount label and shows the
 * meta-formatted unit price with the market price tip. The special hook fills brand and name, then
 * shows or hides the top badge image and HTML description from the content item's reserve map. The
 * badge image is cleared on recycle so a reused row shows no stale picture.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleHolder;

import java.util.Map;

@Holder
public class TopHolder extends BaseGoodsHolder {

    public TopHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void normalPrice(int position, Goods.Summary summary, BlockListMeta meta) {
        mHelper.setVisible(false, R.id.tv_goods_discount);
        mHelper.setText(R.id.unitPrice, meta.goods_price_str(position));
        mHelper.setText(R.id.goodsPriceBefore, summary.marketPriceTip());
    }

    @Override
    protected void special(boolean showLikeTip, int position, Goods.Summary summary, SpecialBlock.ContentItem contentItem, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        title(summary);
        reserved(contentItem.reserves());
    }

    private void title(Goods.Summary summary) {
        mHelper.setText(R.id.brand_name, summary.brand_name());
        mHelper.setText(R.id.tv_good_name, summary.name_no_brand());
    }

    /**
     * A null map hides the badge. Any exception while filling it is caught and only surfaced as a
     * toast through Macro.debugMode, and the badge is left visible because that step runs first.
     */
    private void reserved(Map<String, String> reserved) {
        if(null != reserved){
            try {
                mHelper.setVisible(true, R.id.top_level);
                mHelper.setNoPHImage(R.id.top_level, reserved.get("image"));

                String desc = reserved.get("desc");
                mHelper.setText(R.id.tv_description, FunctorHelper.toHtmlDesc(desc));
            }catch (Exception e){
                Macro.debugMode(() -> ToastEx.show("TopHolder有异常"+e.getMessage()));
            }
        }else {
            mHelper.setVisible(false, R.id.top_level);
        }
    }


    @Override
    public void clearView() {
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        mHelper.clearImage(R.id.top_level);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_top;
    }
}
