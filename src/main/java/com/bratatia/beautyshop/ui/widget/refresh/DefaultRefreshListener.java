/*
 * Supplies empty bodies for both refresh callbacks, so a subclass may override just one.
 */
package com.bratatia.beautyshop.ui.widget.refresh;

import com.bratatia.beautyshop.page.widget.refresh.OnRefreshListener;

public class DefaultRefreshListener implements OnRefreshListener {
    @Override
    public void onRefreshBegin() {
    }

    @Override
    public void onLoadMoreBegin() {
    }
}
