package com.bratatia.beautyshop.model;

/**
 * Supplies a tab title through OnTabTitle; setTitle returns this for chaining, and pos has no
 * setter here.
 */
public class TabModel implements OnTabTitle{
    private String title;
    private int pos;

    public int pos() {return pos;}

    @Override
    public String title() {return title;}
    public TabModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
