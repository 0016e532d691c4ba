package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.holder.H;
import java.util.Map;

/**
 * A paragraph of text.
 */
public class DisplayTextItem extends BaseDisplayItem {
    private String text;

    DisplayTextItem() {
    }

    DisplayTextItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewTypeId() {
        return H.id.TextHolder_com_bratatia_beautyshop_page_article_upload_holder;
    }

    public String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    @Override
    boolean hasHint() {
        return true;
    }

    @Override
    Map<String, Object> displayValues() {
        Map<String, Object> map = super.displayValues();
        map.put("text", text(text));
        map.put("hint", text(hint));
        return map;
    }
}
