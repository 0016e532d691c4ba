/*
 * Order-detail variant: appends a freight row with a plus sign, one blank and the shipping fee,
 * then a total cash row with pay_cash(); it adds no tip row.
 */
package com.bratatia.beautyshop.page.pay.tips;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;

//订单
class OrderDetailTip extends BaseTip {

    @Override
    protected void freight() {
        tips().add(new PriceDetail(PriceUI.PRICE_ADD, "运费",
                "+" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(priceModel().shipping_fee())));
    }

    @Override
    protected void total() {
        tips().add(new PriceDetail(PriceUI.PRICE_CASH, "总计",
                PriceUtil.getPricePreFix(priceModel().pay_cash())));
    }

    @Override
    protected void tip() {

    }
}
