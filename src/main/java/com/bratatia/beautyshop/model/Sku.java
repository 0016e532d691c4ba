/*
 * Pairs an spv_name text with the goods_id it belongs to.
 */
package com.bratatia.beautyshop.model;

public class Sku {
    private String spv_name;
    private int goods_id;

    public String spv_name() {
        return spv_name;
    }

    public int goods_id() {
        return goods_id;
    }
}
