/*
 * Holds a category's name, image and id, plus child SubItems that each carry the same three
 * values.
 */
package com.bratatia.beautyshop.model;

import java.util.List;

public class CategoryBlock {
    private String name;
    private List<SubItem> subitem;
    private String img;
    private int hot_id;

    /**
     * Returns the stored list itself, so changes made through it change this block.
     */
    public List<SubItem> items() {
        return subitem;
    }

    public String name() {
        return name;
    }

    public int hot_id() {
        return hot_id;
    }

    public String imgurl() {
        return img;
    }

    public static class SubItem {
        private String name;
        private String img;
        private int hot_id;

        /**
         * Returns the name field under the title() accessor.
         */
        public String title() {
            return name;
        }

        public int hot_id() {
            return hot_id;
        }

        public String imgurl() {
            return img;
        }
    }
}
