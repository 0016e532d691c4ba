package com.bratatia.beautyshop.ui.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a content adapter. Adapter position 0 is always the header container and the last position
 * is always the footer container, even when they hold no views. Content item n therefore sits at
 * adapter position n + 1.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative types mark the two containers. A content adapter that returns -1 or -2 as a view
     * type would have its rows built as header or footer holders.
     */
    private static final int HEADER_TYPE = -1;
    private static final int FOOTER_TYPE = -2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    RecyclerView.Adapter orgAdapter;
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> shiftedObservers = new HashMap<>();

    public RecyclerView.Adapter getRealAdapter(){
        return orgAdapter;
    }

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(makeHeaderFooterLayoutParams());
        // Only the header container keeps a 1-pixel minimum height when empty.
        headerContainer.setMinimumHeight(1);

        footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setLayoutParams(makeHeaderFooterLayoutParams());

        // adapter may be null here. HeaderFooterRecycleView builds the wrapper with null and sets
        // the content through setContentAdapter. Every delegating method needs the content adapter
        // set before it is called.
        this.orgAdapter = adapter;
    }

    private static boolean isHeaderOrFooter(RecyclerView.ViewHolder holder){
        return holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder;
    }

    void setContentAdapter(RecyclerView.Adapter adapter){
        orgAdapter = adapter;
    }

    private StaggeredGridLayoutManager.LayoutParams makeHeaderFooterLayoutParams() {
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        // Full span makes each container take a whole row under StaggeredGridLayoutManager.
        params.setFullSpan(true);
        return params;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers are registered on the content adapter as well, so its own notify calls reach
        // the RecyclerView, with content positions shifted past the header.
        super.registerAdapterDataObserver(observer);
        RecyclerView.AdapterDataObserver shifted = new ShiftedObserver(observer);
        shiftedObservers.put(observer, shifted);
        orgAdapter.registerAdapterDataObserver(shifted);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        orgAdapter.unregisterAdapterDataObserver(shiftedObservers.remove(observer));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FOOTER_TYPE:
                // There is one container per kind, so every header or footer holder wraps that
                // same view instance.
                holder = new FooterViewHolder(footerContainer);
                break;
            case HEADER_TYPE:
                holder = new HeaderViewHolder(headerContainer);
                break;
            default:
                holder = onCreateAdapterViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public RecyclerView.ViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType){
        return orgAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && !(holder instanceof HeaderViewHolder) && !(holder instanceof FooterViewHolder)) {
            // Shifts past the header. For example, adapter position 3 binds content item 2.
            onBindAdapterViewHolder(holder, position - 1);
        }
    }

    public void onBindAdapterViewHolder(RecyclerView.ViewHolder holder, int position){
        orgAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public final int getItemViewType(int position) {
        // For example, with 5 content items the count is 7: position 0 is the header, 6 is the
        // footer, and 1 to 5 map to content types 0 to 4.
        return position == 0 ? HEADER_TYPE : position == (getItemCount()) - 1 ? FOOTER_TYPE : orgAdapter.getItemViewType(position - 1);
    }

    @Override
    public final int getItemCount() {
        return orgAdapter.getItemCount() + 1 + 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The content adapter never created the header or footer holders, so their lifecycle
        // callbacks are not forwarded.
        if(!isHeaderOrFooter(holder)) {
            orgAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if(!isHeaderOrFooter(holder)) {
            orgAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(!isHeaderOrFooter(holder)) {
            orgAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        orgAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        orgAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * These count the views added to a container. The header and footer positions exist whatever
     * these counts are.
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public boolean hasHeader() {
        return headerViews.size() > 0;
    }

    public boolean hasFooter() {
        return footerViews.size() > 0;
    }

    ViewGroup getHeaderParent() {
        return headerContainer;
    }

    ViewGroup getFooterParent() {
        return footerContainer;
    }

    public void addHeader(View view) {
        headerViews.add(view);
        headerContainer.addView(view);
    }

    public void addFooter(View view) {
        footerViews.add(view);
        footerContainer.addView(view);
    }

    public void removeHeader(View view) {
        headerViews.remove(view);
        headerContainer.removeView(view);
    }

    public void removeFooter(View view) {
        footerViews.remove(view);
        footerContainer.removeView(view);
    }

    /**
     * Hands the content adapter's notify calls on with each position moved one down, to the
     * wrapper position of that content item.
     */
    private static class ShiftedObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.AdapterDataObserver observer;

        ShiftedObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            observer.onItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
