/*
 * Wraps a single string as a list model that reports view type id 0 and a null view type name.
 */
package com.bratatia.beautyshop.model;

import com.prilevel.library.MultiViewModel;

public class StringWrapper implements MultiViewModel {
    private String text;

    public StringWrapper(String text) {
        this.text = text;
    }

    public String getText() {return text;}

    @Override
    public int getViewTypeId() {
        return 0;
    }

    @Override
    public String getViewTypeName() {
        return null;
    }
}
