/*
 * Holds a goods amount, phone and goods id; Gson's SerializedName reads the JSON key consignee
 * into phone, and only goods_id has a setter.
 */
package com.bratatia.beautyshop.model;

import com.google.gson.annotations.SerializedName;

public class VPayInfo {
    private double goods_amount;

    @SerializedName("consignee")
    private String phone;

    private int goods_id;

    public double goods_amount() {
        return goods_amount;
    }

    public String phone() {
        return phone;
    }

    public int goods_id() {
        return goods_id;
    }

    public void setGoodsId(int id) {
        this.goods_id = id;
    }
}
