/*
 * Extends a header/footer RecyclerView with endless scrolling: a footer holding a tip text and a
 * progress bar is inflated at construction, and a scroll listener asks the registered
 * OnGetMoreListener for more data each time it fires onLoadMore. Callers drive the cycle.
 * setIsLoader passes the loading state to the scroll listener, onLoaderMoreComplete hides the
 * footer again, and setNoMore turns loading off and swaps the spinner for an end tip. The enabled
 * flag is checked both when the footer is built and on every onLoadMore, so disabling it stops
 * further requests.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.prilevel.library.MultiStyleAdapter;

public class LoadMoreRecycleView extends HeaderFooterRecycleView {
    private boolean mEnableLoaderMore = true;
    private TextView mFooterTip;
    private ProgressBar mFooterProgress;
    private View mFooterContainer;
    private OnGetMoreListener mOnGetMoreListener;
    /**
     * Runs on each onLoadMore from the endless-scroll listener; the footer is shown before the
     * callback so the spinner is visible while the caller fetches.
     */
    private EndlessRecyclerOnScrollListener mScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (enableLoaderMore() && mOnGetMoreListener != null) {
                showGetMoreRefreshing();
                mOnGetMoreListener.onGetMore();
            }
        }
    };


    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addFooterView(getContext());
    }

    /**
     * Does nothing when loading is disabled, so neither the scroll listener nor the footer is set
     * up and the footer fields stay null, which footerViewInit checks for. The footer starts
     * INVISIBLE, so it keeps its space without showing until a load begins.
     */
    public void addFooterView(Context context) {
        if (enableLoaderMore()) {
            addOnScrollListener(mScrollListener);
            mFooterContainer = LayoutInflater.from(context).inflate(R.layout.loader_more_layout, getFooterParent(), false);
            mFooterTip = (TextView) mFooterContainer.findViewById(R.id.pulldown_to_getmore);
            mFooterProgress = (ProgressBar) mFooterContainer.findViewById(R.id.loadingProgress);
            super.addFooterView(mFooterContainer);
            mFooterContainer.setVisibility(INVISIBLE);
        }
    }

    public void setNoMore() {
        setEnableLoadMore(false);
        // Posted so the footer update runs on the UI thread after the current call returns; GONE
        // in the short-list branch drops the footer's space, unlike the INVISIBLE used while idle.
        post(() -> {
            if (footerViewInit()) {
                mFooterContainer.setVisibility(VISIBLE);
                mFooterProgress.setVisibility(GONE);
                // item > 15 显示结束符...
                if (getAdapter().getItemCount() > 15) {
                    mFooterTip.setText(Macro.NO_MORE_TIP());
                    mFooterTip.setVisibility(VISIBLE);
                } else {
                    mFooterContainer.setVisibility(GONE);
                }
            }
        });
    }

    private boolean footerViewInit() {
        return mFooterContainer != null && mFooterTip != null && mFooterProgress != null;//防止addFooterView还未调用就出的
    }

    private void showGetMoreRefreshing() {
        if (footerViewInit()) {
            mFooterContainer.setVisibility(VISIBLE);
            mFooterTip.setText("加载中...");
            mFooterProgress.setVisibility(VISIBLE);
        }
        // Posted so the scroll runs after the footer becomes visible; jumping to the last adapter
        // position brings the footer into view.
        post(() -> {
            // 停在最后一个
            scrollToPosition(getAdapter().getItemCount() - 1);
        });
    }

    /**
     * Only forwards the flag to the scroll listener's own loading state.
     */
    public void setIsLoader(boolean loader) {
        mScrollListener.setIsLoading(loader);
    }

    /**
     * Uses INVISIBLE, not GONE, so the footer's slot keeps its height for the next load.
     */
    public void onLoaderMoreComplete() {
        mFooterContainer.setVisibility(INVISIBLE);
    }

    public void setLoadMoreListener(OnGetMoreListener l) {
        mOnGetMoreListener = l;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        mEnableLoaderMore = enableLoadMore;
    }

    public boolean enableLoaderMore() {
        return mEnableLoaderMore;
    }

    /**
     * Estimates the scroll distance by assuming every row above has the first visible row's
     * height: with first visible position 3, row height 200 and top -50 it returns 3*200 + 50 =
     * 650. Returns 0 when no view is laid out at that position, and needs a LinearLayoutManager.
     */
    public int getScrolledY() {
        LinearLayoutManager l = (LinearLayoutManager) getLayoutManager();
        int pos = l.findFirstVisibleItemPosition();
        View item = l.findViewByPosition(pos);

        if (item == null) {
            return 0;
        }

        return pos * item.getHeight() - item.getTop();
    }

    /**
     * Clears the child pool that a MultiStyleAdapter wrapped inside the HeaderFooterAdapter keeps,
     * then this view's own pool; any other adapter only gets the latter.
     */
    public void clearRecyclePol() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
            RecyclerView.Adapter realAdapter = headerFooterAdapter.getRealAdapter();
            if (realAdapter != null && realAdapter instanceof MultiStyleAdapter) {
                MultiStyleAdapter headerAdapter = (MultiStyleAdapter) realAdapter;
                RecyclerView.RecycledViewPool childRecycledViewPool = headerAdapter.getChildRecycledViewPool();
                childRecycledViewPool.clear();
            }
        }
        getRecycledViewPool().clear();
    }

    public interface OnGetMoreListener {
        void onGetMore();
    }
}
