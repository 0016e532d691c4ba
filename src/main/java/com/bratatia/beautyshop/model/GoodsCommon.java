/*
 * Groups the shared data of a product with its SKUs, attributes and images. The classes have no
 * setters or constructor arguments, so their fields are filled only by reflection-based filling
 * such as JSON parsing.
 */
package com.bratatia.beautyshop.model;

import java.util.List;

public class GoodsCommon {
    /**
     * One variant: its goods id and spec value name.
     */
    public static class Sku {
        private int goods_id;
        private String spv_name;

        public String spv_name() {
            return spv_name;
        }

        public int goods_id() {
            return goods_id;
        }
    }

    /**
     * A name and value pair describing the product.
     */
    public static class Attribute {
        private String name;
        private String value;

        public String name() {
            return name;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Fields shared by every variant of one product, plus its SKU, attribute and image lists.
     */
    public static class CommonInfo {
        private int goods_commonid;

        private int goods_commend;

        private int brand_id;

        private String brand_name;

        private int type_id;

        private int gc_id;

        private int goods_selltime;

        private int goods_freight;

        /**
         * have_spec and spec_name describe whether the product has variant specs and the spec's
         * name.
         */
        private boolean have_spec;

        private String spec_name;

        private int show_goods;

        /**
         * Lists are returned as stored; any absent in the source stay null.
         */
        private List<Sku> skus;

        private List<Attribute> attrs;

        private List<String> images;

        /**
         * Accessor names can differ from field names: common_id reads goods_commonid and commend
         * reads goods_commend.
         */
        public int common_id() {
            return goods_commonid;
        }

        public int commend() {
            return goods_commend;
        }

        public int brand_id() {
            return brand_id;
        }

        public String brand_name() {
            return brand_name;
        }

        public int type_id() {
            return type_id;
        }

        public int gc_id() {
            return gc_id;
        }

        public int goods_selltime() {
            return goods_selltime;
        }

        public int goods_freight() {
            return goods_freight;
        }

        public boolean have_spec() {
            return have_spec;
        }

        public String spec_name() {
            return spec_name;
        }

        public int show_goods() {
            return show_goods;
        }

        public List<Sku> skus() {
            return skus;
        }

        /**
         * Returns the attrs field.
         */
        public List<Attribute> attributes() {
            return attrs;
        }

        public List<String> images() {
            return images;
        }
    }
}
