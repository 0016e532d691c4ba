package com.bratatia.beautyshop.page.article.upload.other;

/**
 * A row that can be dragged; told when its drag starts and ends.
 */
public interface ItemTouchHelper {
    void onItemSelected();

    void onItemClear();
}
