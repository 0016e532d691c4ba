/*
 * Template for the page-specific price rows. parse() stores the shared row list and the price
 * model, then calls freight(), tip() and total() in that fixed order. Subclasses append after the
 * common rows and in that sequence.
 */
package com.bratatia.beautyshop.page.pay.tips;

import com.bratatia.beautyshop.model.PriceModel;

import java.util.List;

abstract class BaseTip {
    private List<PriceDetail> tips;
    private PriceModel priceModel;

    public void parse(List<PriceDetail> tips, PriceModel priceModel) {
        this.tips = tips;
        this.priceModel = priceModel;

        freight();//运费;

        tip();//提示;

        total();//总计;
    }

    protected List<PriceDetail> tips() {
        return tips;
    }

    protected PriceModel priceModel() {
        return priceModel;
    }

    protected abstract void freight();

    protected abstract void tip();

    protected abstract void total();

}
