/*
 * Connects a PullToRefreshBase view to two paging callbacks. Pulling down resets to page 1 and
 * calls init; pulling up calls more with the current page and a fixed size of 10 while more pages
 * remain. Nothing happens on a pull until init has installed the listener. The caller reports each
 * finished load through onComplete, which advances the page, toggles the footer image and stops
 * the refresh indicator.
 */
package com.bratatia.beautyshop.ui.base;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bratatia.beautyshop.model.MobilePage;

public class PullViewAdapter {
    private static final int NUM_IN_ONE_PAGE = 10;
    private PullToRefreshBase mScrollView;
    private more mMoreCall;
    private init mInitCall;
    private boolean mHasMore = true;
    /**
     * The page that the next pull-up requests; only onComplete moves it forward, and only when
     * more pages remain.
     */
    private int mCurPage = 1;


    public PullViewAdapter(PullToRefreshBase scrollView) {
        mScrollView = scrollView;
        mInitCall = null;
        mMoreCall = null;
    }

    public void init(init initCall, more moreCall) {
        mInitCall = initCall;
        mMoreCall = moreCall;

        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                onStart();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                if (mMoreCall != null && mHasMore) {
                    mMoreCall.act(mCurPage, NUM_IN_ONE_PAGE);
                } else {
                    // The refresh finishes at once so the indicator does not keep spinning when
                    // nothing will be loaded.
                    mScrollView.onRefreshComplete();
                }
            }
        });
    }

    public void onStart() {
        mCurPage = 1;
        mHasMore = true;
        if (mInitCall != null) mInitCall.act();
        // With no init callback nobody calls onComplete, so the refresh is finished right here.
        if (mInitCall == null) mScrollView.onRefreshComplete();
    }

    public void onComplete(MobilePage page) {
        // A null page leaves the paging state as it was, but the refresh indicator is still
        // stopped below.
        if (page != null) {
            mHasMore = page.has_more();
            if (mHasMore) {
                ++mCurPage;
                mScrollView.getLoadingLayoutProxy(false, true).setFooterImageVisiable(false);
            } else {
                mScrollView.getLoadingLayoutProxy(false, true).setFooterImageVisiable(true);
            }
        }
        mScrollView.onRefreshComplete();
    }

    //回调
    public interface init {
        void act();
    }

    public interface more {
        void act(int curPage, int pageSize);
    }
}
