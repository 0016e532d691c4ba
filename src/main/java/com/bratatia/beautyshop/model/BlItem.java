/*
 * Holds a goods id paired with its bl_goods_price, read-only.
 */
package com.bratatia.beautyshop.model;

public class BlItem {
  private int goods_id;
  private double bl_goods_price;

  public int goods_id() {
    return goods_id;
  }

  public double bl_goods_price() {
    return bl_goods_price;
  }
}
