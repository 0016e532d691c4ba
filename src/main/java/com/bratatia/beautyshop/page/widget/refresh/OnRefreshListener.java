/*
 * Callbacks fired when a refresh or a load-more should start.
 */
package com.bratatia.beautyshop.page.widget.refresh;

public interface OnRefreshListener {
    void onRefreshBegin();
    void onLoadMoreBegin();
}
