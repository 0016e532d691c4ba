/*
 * View holder for one price row, filled directly through initView() rather than through the
 * adapter's renderView(), which is empty. initView() sets the title and amount text, then styles
 * the row by its type.
 */
package com.bratatia.beautyshop.page.pay.tips;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class GoodsPriceHolder extends ViewHolderWithHelper<Object> {

    public GoodsPriceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, Object item, List<Object> payloads, MultiStyleHolder.OnActionListener<Object> listener) {

    }

    @Override
    public void clearView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_goods_price;
    }

    public void initView(PriceDetail detail) {
        // A null row leaves the inflated views unfilled.
        if (detail == null) return;
        mHelper.setText(R.id.title, detail.title());
        mHelper.setText(R.id.amount, detail.amount());

        textSize(detail.type());
    }

    private void textSize(String type) {
        // Only PRICE_CASH rows are restyled: size 15 for both texts and a primary black title. The
        // other listed types keep the layout's defaults.
        switch (type) {
            case PriceUI.PRICE_CASH:
                mHelper.setTextSize(R.id.title, 15);
                mHelper.setTextSize(R.id.amount, 15);
                mHelper.setTextResourceColor(R.color.primary_black, R.id.title);
                break;
            case PriceUI.PRICE_ADD:
                break;
            case PriceUI.PRICE_REDUCE:
            case PriceUI.PRICE_CART_TIP:
                break;
        }
    }

}
