/*
 * Drives paging for a refreshable list. Pull-to-refresh and load-more events from the view go
 * through initRefresh and autoLoadMore, which ask the listener for data, and onRefreshComplete
 * then advances the page or marks the list finished. mIsRefreshing allows one request at a time,
 * so onRefreshComplete or reset must follow each request before another can start.
 */
package com.bratatia.beautyshop.page.widget;

import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.page.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.beautyshop.page.widget.refresh.OnRefreshListener;

public class RefreshController {
    private final static int NUM_IN_ONE_PAGE = 10;
    /**
     * One-based page to request next; a refresh sets it to 1 and each completed page that reports
     * more data raises it by one.
     */
    private int mCurPage = 1;
    private boolean mIsRefreshing = false;
    private GoogleStyleRefreshRecycleView mRefreshLayout;
    private OnAdapterRefreshListener mRefreshListener;
    private boolean mDirection = true; //true:刷新 false:加载更多

    public RefreshController(GoogleStyleRefreshRecycleView refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void setNoMore() {
        mRefreshLayout.getListLayout().setNoMore();
    }

    public void setRefreshListener(OnAdapterRefreshListener listener) {
        mRefreshListener = listener;
        mRefreshLayout.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefreshBegin() {
                initRefresh();
            }

            @Override
            public void onLoadMoreBegin() {
                autoLoadMore();
            }
        });
}

    public void onRefreshComplete(MobilePage mobilePage)
    {
        // Example: a refresh loads page 1 with more data, so load-more is switched on and the next
        // load-more asks for page 2 with 10 items.
        if (mobilePage != null && mobilePage.has_more()) {
            if (mCurPage == 1)
            {
                mRefreshLayout.getListLayout().setEnableLoadMore(true);
            }
            ++mCurPage;

        } else {
            // A null page is treated the same as one that has no more data.
            setNoMore();
        }
        mRefreshLayout.getListLayout().setIsLoader(false);
        mRefreshLayout.onRefreshComplete();
        mIsRefreshing = false;
    }

    /**
     * Moves past page 1 only while still on it; any later page is left unchanged.
     */
    public void pagePlugPlug() {
        if (mCurPage == 1) {
            mCurPage++;
        }
    }

    public void initPage() {
        mCurPage = 1;
    }

    public void autoRefresh(int firstRefreshType) {
        mRefreshLayout.autoRefresh(firstRefreshType);
    }

    public void  initRefresh() {
        if (!mIsRefreshing && mRefreshListener != null) {
            mIsRefreshing = true;
            mDirection = true;
            mCurPage = 1;
            // No page number is passed here; the page was just reset to 1.
            mRefreshListener.onRefreshBegin();
            mRefreshLayout.getListLayout().setIsLoader(true);
        }
    }

    public void reset() {
        mIsRefreshing = false;
        mRefreshLayout.getListLayout().setIsLoader(false);
        mRefreshLayout.getListLayout().setEnableLoadMore(true);
        mCurPage = 1;
    }

    public void autoLoadMore() {
        if (!mIsRefreshing && mRefreshListener != null) {
            mDirection = false;
            mRefreshListener.onLoadMoreBegin(mCurPage, NUM_IN_ONE_PAGE);
            mIsRefreshing = true;
            mRefreshLayout.getListLayout().setIsLoader(true);
        }
    }

    public boolean isPullRefresh() {
        return mDirection;
    }

    public interface OnAdapterRefreshListener {

        void onRefreshBegin();

        void onLoadMoreBegin(int cur_page, int page_num);
    }

}
