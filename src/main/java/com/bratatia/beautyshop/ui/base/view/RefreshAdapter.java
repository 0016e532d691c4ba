/*
 * Tracks paging state for a GoogleStyleRefreshRecycleView and passes pull-to-refresh and load-more
 * starts to an OnAdapterRefreshListener. A single busy flag blocks a new start until
 * onRefreshComplete is called. A refresh resets the page number to 1, and each completed page that
 * reports more data advances it by one. When a page reports no more data, the list shows its end
 * state.
 */
package com.bratatia.beautyshop.ui.base.view;

import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.ui.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.beautyshop.ui.widget.refresh.OnRefreshListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshAdapter {
    /**
     * Page size passed to every onLoadMoreBegin call.
     */
    private static final int NUM_IN_ONE_PAGE = 10;

    /**
     * Next page to request, counting from 1.
     */
    private int mCurPage = 1;
    //  true 为下拉刷新，false为getmore加载
    private boolean mDirection;
    /**
     * Set when a refresh or load starts and cleared only in onRefreshComplete. If that call is
     * skipped, every later start is ignored.
     */
    private boolean mIsRefreshing = false;
    private OnAdapterRefreshListener mRefreshListener;
    private GoogleStyleRefreshRecycleView mRefreshLayout;

    public interface OnAdapterRefreshListener {
        void onRefreshBegin(PtrFrameLayout frame);

        void onLoadMoreBegin(int pageNumber, int numInOnePage);
    }

    public RefreshAdapter(GoogleStyleRefreshRecycleView refreshLayout) {
        this.mRefreshLayout = refreshLayout;
    }

    public void reset() {
        mRefreshLayout.getListLayout().reset();
    }

    public void setRefreshListener(final OnAdapterRefreshListener listener) {
        mRefreshListener = listener;
        mRefreshLayout.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is set after the listener returns, so a listener that calls
                // onRefreshComplete synchronously still leaves the flag set.
                if (!mIsRefreshing && listener != null) {
                    mDirection = true;
                    mCurPage = 1;
                    listener.onRefreshBegin(frame);
                    mIsRefreshing = true;
                }
            }

            @Override
            public void onLoadMoreBegin() {
                if (!mIsRefreshing && listener != null) {
                    mDirection = false;
                    listener.onLoadMoreBegin(mCurPage, NUM_IN_ONE_PAGE);
                    mIsRefreshing = true;
                }
            }
        });
    }

    /**
     * Example: a refresh sets the page to 1; completing with has_more true moves it to 2, and the
     * next load-more requests page 2 with size 10. A null page leaves the page number as is but
     * still ends the busy state.
     */
    public void onRefreshComplete(MobilePage page) {
        if (page != null) {
            boolean mHasMore = page.has_more();
            if (mHasMore) {
                mCurPage++;
            } else {
                mRefreshLayout.getListLayout().setNoMore();
            }
        }
        mRefreshLayout.onRefreshComplete();
        mIsRefreshing = false;
    }

    public void autoRefresh(boolean atOnce, int duration) {
        mRefreshLayout.autoRefresh(atOnce, duration);
    }

    /**
     * Same start as a pull refresh, but called directly with a null frame, so the listener must
     * accept null.
     */
    public void initRefresh() {
        if (!mIsRefreshing && mRefreshListener != null) {
            mDirection = true;
            mCurPage = 1;
            mRefreshListener.onRefreshBegin(null);
            mIsRefreshing = true;
        }
    }

    /**
     * True when the last start was a refresh or initRefresh, and false when it was a load-more.
     */
    public boolean isPullRefresh() {
        return mDirection;
    }
}
