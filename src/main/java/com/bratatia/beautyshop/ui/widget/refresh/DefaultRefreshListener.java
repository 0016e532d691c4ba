package com.bratatia.beautyshop.ui.widget.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * No-op implementation, so a subclass overrides only the callback it needs.
 */
public class DefaultRefreshListener implements OnRefreshListener {
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onLoadMoreBegin() {
    }
}
