/*
 * Holds sale listings as JSON-style objects with read accessors.
 */
package com.bratatia.beautyshop.model;

import java.util.List;

public class SaleModel {
    /**
     * Every value, including id and prices, is kept as a String, so callers must parse it before
     * doing arithmetic.
     */
    public static class GoodsInSale {
        private String goods_id;
        private String market_price;
        private String goods_name;
        private String goods_price;
        private String goods_pic;

        public String goods_id() {
            return goods_id;
        }

        public String market_price() {
            return market_price;
        }

        public String goods_name() {
            return goods_name;
        }

        public String goods_price() {
            return goods_price;
        }

        public String goods_pic() {
            return goods_pic;
        }
    }

    /**
     * A sale entry with id, image and title; its id accessor is named get_id.
     */
    public static class SaleItem {
        private int id;
        private String image;
        private String title;

        public int get_id() {
            return id;
        }

        public String image() {
            return image;
        }

        public String title() {
            return title;
        }
    }

    /**
     * Like SaleItem, but also carries the goods in the sale.
     */
    public static class SaleList {
        private int id;
        private List<GoodsInSale> goods_list;
        private String image;
        private String title;

        public int id() {
            return id;
        }

        public String image() {
            return image;
        }

        public String title() {
            return title;
        }

        public List<GoodsInSale> goods_list() {
            return goods_list;
        }
    }
}
