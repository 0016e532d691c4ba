package com.bratatia.beautyshop.page.article.upload.meta;

/**
 * The last row: the entry that adds content.
 */
public class DisplayAddItem extends BaseDisplayItem {
    @Override
    public int getViewTypeId() {
        return 10101;
    }
}
