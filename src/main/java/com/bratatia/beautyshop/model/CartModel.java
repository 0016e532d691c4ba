/*
 * Holds the fields of a cart line and of a titled promotion value, read through accessors. Only
 * the goods count can be changed through these classes.
 */
package com.bratatia.beautyshop.model;

public class CartModel {

    public static class CartItem {
        private int goods_id;
        private int cart_id;
        private int bl_id;
        private int goods_num;

        /**
         * Any bl_id above 0 marks the line as part of a bundle; 0 or a negative id does not.
         */
        public boolean is_bl() {
            return bl_id > 0;
        }

        public int cart_id() {
            return cart_id;
        }

        public int goods_id() {
            return goods_id;
        }

        public int bl_id() {
            return bl_id;
        }

        public int num() {
            return goods_num;
        }

        public void set_num(int num) {
            goods_num = num;
        }
    }

    /**
     * Not static, so a FreeInfo can only be created with an enclosing CartModel instance.
     */
    public class FreeInfo {
        private String title;
        private String value;

        public String title() {
            return title;
        }

        public String value() {
            return value;
        }
    }
}
