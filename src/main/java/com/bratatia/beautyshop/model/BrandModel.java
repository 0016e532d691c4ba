/*
 * Holds brand data grouped into named, sorted areas, each carrying its brand list.
 */
package com.bratatia.beautyshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandModel {
    /**
     * One area, with its id, name, sort value and brands.
     */
    public static class BrandArea {
        private int area_id;

        private String area_name;

        private int area_sort;

        /**
         * The JSON key "data" fills this list through Gson's field name mapping.
         */
        @SerializedName("data")
        private List<Brand> brands;

        public int area_id() {
            return area_id;
        }

        public String area_name() {
            return area_name;
        }

        public int area_sort() {
            return area_sort;
        }

        public List<Brand> brands() {
            return brands;
        }
    }

    /**
     * A single brand with its id, name, background image and logo image.
     */
    public static class Brand {
        private int brand_id;

        private String brand_name;

        private String brand_img_bg;

        private String brand_pic;

        public int brand_id() {
            return brand_id;
        }

        /**
         * Accessor names differ from the fields: name, img_bg and img_logo read brand_name,
         * brand_img_bg and brand_pic.
         */
        public String name() {
            return brand_name;
        }

        public String img_bg() {
            return brand_img_bg;
        }

        public String img_logo() {
            return brand_pic;
        }
    }
}
