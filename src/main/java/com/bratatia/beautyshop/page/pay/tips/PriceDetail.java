/*
 * One row of the price breakdown: a PRICE_* type that picks its style in GoodsPriceHolder, a
 * title, and an amount string formatted ahead of time. Only code in this package can create one.
 */
package com.bratatia.beautyshop.page.pay.tips;

public class PriceDetail {
    private String type;
    private String title;
    private String amount;

    PriceDetail(String type, String title, String amount) {
        this.type = type;
        this.title = title;
        this.amount = amount;
    }

    public String type() {
        return type;
    }

    public String title() {
        return title;
    }

    public String amount() {
        return amount;
    }
}
