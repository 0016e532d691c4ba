/*
 * Wraps a SwipeRefreshLayout and a LoadMoreRecycleView from an inflated layout and sends both the
 * pull-down refresh and the list's load-more callback to one OnRefreshListener. The lambdas read
 * mListener only when they fire, so the listener can be set or replaced after construction. A load
 * starts from the pull gesture, from autoRefresh or from the list's load-more. Callers must call
 * onRefreshComplete when data arrives so both indicators stop.
 */
package com.bratatia.beautyshop.page.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.LoadMoreRecycleView;

public class GoogleStyleRefreshRecycleView extends FrameLayout {
    private ViewHelper mHelper;
    private OnRefreshListener mListener;

    public GoogleStyleRefreshRecycleView(Context context) {
        this(context, null);
    }

    public GoogleStyleRefreshRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleStyleRefreshRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation must come first, because the getters below find the child views through mHelper by
     * id.
     */
    private void init() {
        mHelper = new ViewHelper(this, getContext());
        mHelper.inflateView(this, R.layout.google_style_refresh, true);
        SwipeRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        refreshLayout.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefreshBegin();
            }
        });

        getListLayout().setLoadMoreListener(() -> {
            if (mListener != null) {
                mListener.onLoadMoreBegin();
            }
        });
    }

    public LoadMoreRecycleView getListLayout() {
        return (LoadMoreRecycleView) mHelper.getView(R.id.recycleView);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return (SwipeRefreshLayout) mHelper.getView(R.id.pull_to_refresh);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * SwipeRefreshLayout.setRefreshing(true) does not run its own refresh listener, so the spinner
     * is shown and onRefreshBegin is called by hand; delay is in milliseconds, as postDelayed
     * takes it.
     */
    public void autoRefresh(int delay) {
        getRefreshLayout().postDelayed(() -> {
            getRefreshLayout().setRefreshing(true);
            if (mListener != null) {
                mListener.onRefreshBegin();
            }
        }, delay);
    }

    public void setEnableRefresh(boolean enableRefresh, boolean enableLoadMore) {
        getRefreshLayout().setEnabled(enableRefresh);
        getListLayout().setEnableLoadMore(enableLoadMore);
    }

    /**
     * Clears both indicators at once, so the same call serves whether a refresh or a load-more has
     * finished.
     */
    public void onRefreshComplete() {
        getRefreshLayout().setRefreshing(false);
        getListLayout().onLoaderMoreComplete();
    }
}
