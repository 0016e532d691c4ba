/*
 * Always installs one HeaderFooterAdapter around whatever adapter the caller sets. That wrapper is
 * created on first need, so headers and footers can be added before or after setAdapter. Grid
 * layout managers are swapped for HeaderFooterGridLayoutManager, so the header and footer slots
 * span full rows.
 */
package com.bratatia.beautyshop.ui.base.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterRecycleView extends RecyclerView {
    HeaderFooterAdapter adapter;

    public HeaderFooterRecycleView(Context context) {
        super(context);
    }

    public HeaderFooterRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The same wrapper is reused on every setAdapter call, so headers and footers added
        // earlier survive a content adapter change.
        ensureAdapter();
        this.adapter.setContentAdapter(adapter);
        // The content adapter is set before super.setAdapter because registering the wrapper's
        // observer forwards to the content adapter.
        super.setAdapter(this.adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            // The caller's manager is not attached itself; only its settings and span lookup are
            // used.
            super.setLayoutManager(new HeaderFooterGridLayoutManager(getContext(), (GridLayoutManager) layout));
        } else {
            super.setLayoutManager(layout);
        }
    }

    public ViewGroup getHeaderParent() {
        ensureAdapter();
        return this.adapter.getHeaderParent();
    }

    public ViewGroup getFooterParent() {
        ensureAdapter();
        return this.adapter.getFooterParent();
    }

    public void addHeaderView(View v) {
        ensureAdapter();
        this.adapter.addHeader(v);
    }

    public void addFooterView(View v) {
        ensureAdapter();
        this.adapter.addFooter(v);
    }

    public void removeHeaderView(View v) {
        ensureAdapter();
        this.adapter.removeHeader(v);
    }

    public void removeFooterView(View v) {
        ensureAdapter();
        this.adapter.removeFooter(v);
    }

    /**
     * Created with a null content adapter, which stays null until setAdapter supplies one.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new HeaderFooterAdapter(getContext(), null);
        }
    }
}
