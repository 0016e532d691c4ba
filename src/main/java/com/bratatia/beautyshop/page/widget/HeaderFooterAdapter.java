package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * HeaderFooterAdapter simplest implementation that add Header and Footer to Adapter
 */
@SuppressWarnings("ALL")
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Content adapter view types must not be -1 or -2, or those rows would be built as the header
     * or footer container.
     */
    private static final int HEADER_TYPE = -1;
    private static final int FOOTER_TYPE = -2;

    /**
     * All header views share one container, and all footer views share another. The list therefore
     * always has one header row at 0 and one footer row at the end, even when nothing has been
     * added.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final LinearLayout mHeaderContainer;
    private final LinearLayout mFooterContainer;

    private RecyclerView.Adapter mOrigAdapter;

    /**
     * contentAdapter may be null, as HeaderFooterRecycleView passes it. A content adapter must
     * then be set before any count, type or bind call is made.
     */
    public HeaderFooterAdapter(Context context, RecyclerView.Adapter contentAdapter) {
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(makeHeaderFooterLayoutParams());

        mFooterContainer = new LinearLayout(context);
        mFooterContainer.setOrientation(LinearLayout.VERTICAL);
        mFooterContainer.setLayoutParams(makeHeaderFooterLayoutParams());

        mOrigAdapter = contentAdapter;
    }

    public RecyclerView.Adapter getRealAdapter() {
        return mOrigAdapter;
    }

    private boolean isHeaderOrFooter(RecyclerView.ViewHolder holder) {
        return holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder;
    }

    /**
     * Content positions are shifted by one for the header row. For example, an insert at content
     * index 3 is reported at adapter position 4.
     */
    public void setContentAdapter(RecyclerView.Adapter adapter) {
        this.mOrigAdapter = adapter;
        this.mOrigAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        });
    }

    /**
     * Full span lets the header and footer rows cover every column of a staggered grid.
     */
    private StaggeredGridLayoutManager.LayoutParams makeHeaderFooterLayoutParams() {
        StaggeredGridLayoutManager.LayoutParams headerParam = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParam.setFullSpan(true);
        return headerParam;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_TYPE:
                // Every holder of this type wraps the same container view, so only one header
                // holder can be in use at a time.
                return new HeaderViewHolder(mHeaderContainer);

            case FOOTER_TYPE:
                return new FooterViewHolder(mFooterContainer);

            default:
                return onCreateAdapterViewHolder(parent, viewType);
        }
    }

    public RecyclerView.ViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        return mOrigAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    /**
     * The two-argument bind passes null payloads. Header and footer holders are never bound,
     * because their views sit in the containers. Content positions are shifted back by one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if(holder == null || isHeaderOrFooter(holder)) {
            return;
        }
        onBindAdapterViewHolder(holder, position - 1, payloads);
    }

    /**
     * The header and footer get fixed ids -2 and -3. Content ids come from the content adapter at
     * the shifted-back position.
     */
    @Override
    public long getItemId(int position) {
        if(position == 0) {
            return -2L;
        } else if(getItemCount() - 1 == position) {
            return -3L;
        }
        if(mOrigAdapter.getItemCount() > 0) {
            return mOrigAdapter.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    public void onBindAdapterViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        mOrigAdapter.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Position 0 is the header, 1..n is content and n+1 is the footer. With 3 content items there
     * are 5 rows, and the footer is at 4.
     */
    @Override
    public final int getItemViewType(int position) {
        if(position == 0) {
            return HEADER_TYPE;
        } else if(position == getItemCount() - 1) {
            return FOOTER_TYPE;
        }
        return mOrigAdapter.getItemViewType(position - 1);
    }

    @Override
    public final int getItemCount() {
        // Both the header and footer rows are always counted, even when no views were added.
        return mOrigAdapter.getItemCount() + 1 + 1;
    }

    /**
     * The content adapter did not create the header and footer holders, so their lifecycle calls
     * are not passed to it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(!isHeaderOrFooter(holder)) {
            mOrigAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if(!isHeaderOrFooter(holder)) {
            mOrigAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(!isHeaderOrFooter(holder)) {
            mOrigAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mOrigAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mOrigAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    public boolean hasHeader() {
        return mHeaderViews.size() > 0;
    }

    public boolean hasFooter() {
        return mFooterViews.size() > 0;
    }

    ViewGroup getHeaderParent(){
        return mHeaderContainer;
    }

    ViewGroup getFooterParent(){
        return mFooterContainer;
    }

    /**
     * The view goes straight into the container. The header row already exists, so no notify is
     * sent and the container resizes itself.
     */
    public void addHeader(View view) {
        mHeaderViews.add(view);
        mHeaderContainer.addView(view);
    }

    public void addFooter(View view) {
        mFooterViews.add(view);
        mFooterContainer.addView(view);
    }

    public void removeHeader(View view) {
        mHeaderViews.remove(view);
        mHeaderContainer.removeView(view);
    }

    public void removeFooter(View view) {
        mFooterViews.remove(view);
        mFooterContainer.removeView(view);
    }

    /**
     * HeaderFooterRecycleView uses this to check whether its first child is the header row.
     */
    protected View getHeadView() {
        return mHeaderContainer;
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
