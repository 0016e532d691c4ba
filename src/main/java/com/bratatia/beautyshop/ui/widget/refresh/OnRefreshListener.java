/*
 * Callbacks for the start of a pull-to-refresh, given its frame, and of a load-more.
 */
package com.bratatia.beautyshop.ui.widget.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface OnRefreshListener {
    void onRefreshBegin(PtrFrameLayout frame);
    void onLoadMoreBegin();
}
