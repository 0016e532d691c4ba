package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.holder.H;

/**
 * The last row: the entry that adds content.
 */
public class DisplayAddItem extends BaseDisplayItem {
    @Override
    public int getViewTypeId() {
        return H.id.AddHolder_com_bratatia_beautyshop_page_article_upload_holder;
    }
}
