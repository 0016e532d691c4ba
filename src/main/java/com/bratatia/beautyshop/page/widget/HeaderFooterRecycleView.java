/*
 * RecyclerView that routes its content through one lazily created HeaderFooterAdapter, so header
 * and footer views can be added at any time. setAdapter makes the given adapter the wrapper's
 * content. Grid layout managers are wrapped so the two slots fill a row. Scrolling up is reported
 * as impossible once the header container is at the top.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterRecycleView extends BetterRecycleView {

    HeaderFooterAdapter mHeaderFooterAdapter;

    public HeaderFooterRecycleView(Context context) {
        super(context);
    }

    public HeaderFooterRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    public void setAdapter(Adapter adapter) {
        ensureAdapter();
        mHeaderFooterAdapter.setContentAdapter(adapter);
        // The wrapper mirrors the content adapter's stable-id setting. RecyclerView forbids
        // changing it while the adapter has observers, so the wrapper is detached first if it is
        // attached.
        boolean stableIds = adapter != null && adapter.hasStableIds();
        if(mHeaderFooterAdapter.hasStableIds() != stableIds) {
            if(getAdapter() == mHeaderFooterAdapter) {
                super.setAdapter(null);
            }
            mHeaderFooterAdapter.setHasStableIds(stableIds);
        }
        super.setAdapter(mHeaderFooterAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Only a GridLayoutManager is replaced; others are used as given, without full-span slots.
        if(layout instanceof GridLayoutManager) {
            super.setLayoutManager(new HeaderFooterGridLayoutManager(getContext(), (GridLayoutManager) layout));
        } else {
            super.setLayoutManager(layout);
        }
    }
    
    public ViewGroup getHeaderParent(){
        ensureAdapter();
        return mHeaderFooterAdapter.getHeaderParent();
    }

    public ViewGroup getFooterParent(){
        ensureAdapter();
        return mHeaderFooterAdapter.getFooterParent();
    }
    
    public void addHeaderView(View v){
        ensureAdapter();
        mHeaderFooterAdapter.addHeader(v);
    }
    
    public void addFooterView(View v){
        ensureAdapter();
        mHeaderFooterAdapter.addFooter(v);
    }
    
    public void removeHeaderView(View v){
        ensureAdapter();
        mHeaderFooterAdapter.removeHeader(v);
    }
    
    public void removeFooterView(View v){
        ensureAdapter();
        mHeaderFooterAdapter.removeFooter(v);
    }

    /**
     * Created with no content adapter; setAdapter supplies one later.
     */
    private void ensureAdapter() {
        if(mHeaderFooterAdapter == null) {
            mHeaderFooterAdapter = new HeaderFooterAdapter(getContext(), null);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Direction -1 asks about scrolling up; it is refused while the header container is the
        // first child with its top at 0.
        if(direction == -1) {
            return !isOnTop() && super.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    private boolean isOnTop() {
        View child = getChildAt(0);
        // no children before the first layout pass
        return child != null && child.getTop() == 0 && child == mHeaderFooterAdapter.getHeadView();
    }
}
