/*
 * Holds the price breakdown shared by orders and the cart: the goods amount, the discounts, the
 * freight and shipping fee, and the payable cash. Display helpers decide whether a discount row or
 * shipping text is shown.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;

public class PriceModel {
    private double goods_amount;
    private double user_bonus;
    private double user_pred;
    private double room_bonus;
    private String full_desc;
    private double full_discount;
    private String opgoods_desc;
    private double opgoods_discount;
    private double shipping_fee;
    private double freight;
    private double pay_cash;
    private String pay_confirm_tip;
    private String deduct_tip;
    private boolean show_room;

    // cart
    private double pay_car_pred;
    private String discount_desc;
    private String pay_car_tip;

    public PriceModel() {
    }

    public String goods_amount_title() {
        return Macro.MARKET_PRICE_ALL_TIP();
    }

    public double goods_amount() {
        return goods_amount;
    }

    public double user_bonus() {
        return user_bonus;
    }

    public double user_pred() {
        return user_pred;
    }

    public boolean has_pred() {
        // Only a strictly positive balance counts, so zero or a negative value hides it.
        return user_pred > 0;
    }

    public String full_desc() {
        return full_desc;
    }

    public double full_discount() {
        return full_discount;
    }

    public boolean show_full_discount() {
        // The row is shown only when there is both a positive amount and a description.
        return full_discount > 0 && !TextUtils.isEmpty(full_desc);
    }

    public String opgoods_desc() {
        return opgoods_desc;
    }

    public double opgoods_discount() {
        return opgoods_discount;
    }

    public boolean show_opgoods_discount() {
        return opgoods_discount > 0 && !TextUtils.isEmpty(opgoods_desc);
    }

    public double shipping_fee() {
        return shipping_fee;
    }

    /**
     * Package-private and used by OrderModel.Order. A fee of 0 or less gives "(免运费)". Otherwise
     * the fee, formatted by PriceUtil, is wrapped in "(含运费…)".
     */
    String shipping_tips() {
        if (shipping_fee <= 0) {
            return "(免运费)";
        }
        return "(含运费" + PriceUtil.getPricePreFix(shipping_fee) + ")";
    }

    public double freight() {
        return freight;
    }

    void setFreight(double freight) {
        this.freight = freight;
    }

    public double pay_cash() {
        return pay_cash;
    }

    /**
     * Uses freight, not shipping_fee, and does not read the stored pay_cash. Example: goods 100 +
     * freight 10 − bonus 5 − pred 20 − room 0 − full 10 − opgoods 0 = 75 when use_pred is true, or
     * 95 when it is false.
     */
    public double total_amount(boolean use_pred) {
        return this.goods_amount
                + this.freight
                - this.user_bonus
                - (use_pred ? this.user_pred : 0)
                - this.room_bonus
                - this.full_discount
                - this.opgoods_discount;
    }

    public double total_amount_cart() {
        // The cart total is taken as stored rather than worked out from the other fields.
        return this.pay_car_pred;
    }

    public String discount_desc_cart(){
        return this.discount_desc;
    }

    public String deduct_tip() {
        return deduct_tip;
    }

    public double room_bonus() {
        return room_bonus;
    }

    public boolean show_room() {
        return show_room;
    }
}
