/*
 * Holds one label, used as the model for the popup grid cells; its view type id sends it to
 * AnchorHolder for rendering.
 */
package com.bratatia.beautyshop.page.widget.anchor;

import com.prilevel.holder.H;
import com.prilevel.library.MultiViewModel;

public class MultiString implements MultiViewModel {
    private String text;
    public MultiString(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getViewTypeName() {
        return null;
    }

    @Override
    public int getViewTypeId() {
        return H.id.AnchorHolder_com_bratatia_beautyshop_page_widget_anchor;
    }
}
