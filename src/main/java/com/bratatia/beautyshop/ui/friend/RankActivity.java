/*
 * Shows the paged rank list. onCreate registers on the event bus, builds the list and requests
 * page 1. Scrolling to the end and stopping requests the next page. Replies arrive on the main
 * thread as RankList events in handle_protocol, which updates the paging flags and hands the rows
 * to FriendRankAdapter. isLoading keeps requests from overlapping, and the footer shows only once
 * the server reports no more pages.
 */
package com.bratatia.beautyshop.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleAppCompatActivity;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜
 */
public class RankActivity extends LifeCycleAppCompatActivity {
    private FriendRankAdapter mAdapter;
    /**
     * Page index that starts at 1; it goes up before each load and back down if that load fails.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;
    private boolean isHasMore = true;
    private ListView mListView;
    /**
     * Set by onScroll while the last item is visible, and read when scrolling stops.
     */
    private boolean isToEnd;
    private boolean isLoading;
    private View mFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        register_bus();
        initView();
        initDatas();
    }

    private void initDatas() {
        isLoading = true;
        // isLoading is set before the request goes out, so scroll events cannot start a second
        // request until the reply clears it.
        Requestor.Friend.rank_list(mCurrentPage, mPageSize, this.hashCode());
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_friend_ranking);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_list_footer, null);
        mAdapter = new FriendRankAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when no request is pending, the server said more exist,
                // the end of the list is visible, and scrolling has just stopped.
                if (!isLoading && isHasMore && isToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mCurrentPage++;
                    initDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first 5 plus visible 5 equals total 10, so the end has been
                // reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isToEnd = true;
                } else {
                    isToEnd = false;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.RankList ret) {
        isLoading = false;
        if (!ret.success()) {
            // Going back one page makes the next idle scroll retry the page that failed; page 1
            // never drops below 1.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            ToastEx.show(ret.message());
        } else {
            // The footer is removed before deciding, so it is added at most once and goes away
            // when a later reply says more pages exist.
            mListView.removeFooterView(mFooterView);
            if (ret.mobile_page().has_more()) {
                isHasMore = true;
            } else {
                isHasMore = false;
                mListView.addFooterView(mFooterView);
            }
            // mCurrentPage is passed so that a page-1 reply replaces the old rows instead of
            // appending to them.
            mAdapter.setData(ret.rankInfoList(), mCurrentPage);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        unregister_bus();
        super.onDestroy();
    }
}
