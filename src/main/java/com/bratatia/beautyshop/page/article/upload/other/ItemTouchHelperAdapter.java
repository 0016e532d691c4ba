package com.bratatia.beautyshop.page.article.upload.other;

/**
 * The adapter side of drag and drop.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onDragBegin();

    void onDragOver();
}
