/*
 * Holds one delivery address as private fields with read accessors, and builds display strings
 * from the area text and street detail. is_default turns the stored integer flag into a boolean.
 */
package com.bratatia.beautyshop.model;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Address implements Serializable {
    private int address_id;

    private String true_name;

    private int area_id;

    private int city_id;

    private String area_info;

    private String address;

    private int dlyp_id;

    private String mob_phone;

    private int is_default;

    public int address_id() {
        return address_id;
    }

    public String true_name() {
        return true_name;
    }

    public int area_id() {
        return area_id;
    }

    public int city_id() {
        return city_id;
    }

    public String area_info() {
        return area_info;
    }

    public int dlyp_id() {
        return dlyp_id;
    }

    /**
     * Returns area info with all whitespace removed; null input gives an empty string.
     */
    private String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            // Because \s* also matches runs of spaces, tabs and line breaks, replaceAll strips
            // every whitespace character: "Guangdong Province  Shenzhen" becomes
            // "GuangdongProvinceShenzhen".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(src);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    public String address_area() {
        String str = replaceBlank(area_info);
        return str;
    }

    public String address_detail() {
        return address;
    }

    /**
     * Joins the whitespace-free area text directly to the street detail with no separator.
     */
    public String address_full() {
        return address_area() + address_detail();
    }

    /**
     * Uses area_info unstripped, with a tab between it and the detail.
     */
    public String address_with_blank() {
        return area_info + '\t' + address_detail();
    }

    public String mobile() {
        return mob_phone;
    }

    /**
     * Only the value 1 counts as default; 0 or any other number gives false.
     */
    public boolean is_default() {
        return is_default == 1;
    }
}
