/*
 * Drives paged loading for a ListView: binds the adapter, watches scrolling, and asks ActMore for
 * the next page when the list rests at its bottom and more data is expected. The caller returns
 * each page through add, which appends the rows, records whether more pages exist and shows the
 * footer view once the end is reached. refresh drops all rows and requests page 1 again. onResume
 * requests the current page only while nothing has been added since the last reset.
 */
package com.bratatia.beautyshop.ui.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

//listview 通用基类
public class ListScrollAdapter<DataType, AdapterType extends BaseAdapter> {
    /**
     * True until the first add, and set again by refresh; it decides whether onResume loads or
     * only redraws.
     */
    private boolean mFresh = true;
    private int mCurrentPage = 1;
    private int mPageSize = 10;

    private ListView mListView = null;
    private View mFooterView = null;
    private AdapterType mAdapter = null;
    private List<DataType> mData = null;

    /**
     * Set by onScroll when the last visible row is the last row of the list.
     */
    private boolean mHasEnd = false;
    /**
     * Cleared as soon as a page is requested, so further idle events ask for nothing until add
     * reports the outcome.
     */
    private boolean mHasMore = true;
    private ActMore mActMore = null;

    public ListScrollAdapter(ListView listView, View footerView, AdapterType adapter, List<DataType> data, final ActScrollStateChanged actState, final ActMore actMore, final ActScroll actScroll) {
        mFooterView = footerView;
        mListView = listView;
        mAdapter = adapter;
        mData = data;
        mListView.setAdapter(mAdapter);
        mActMore = actMore;

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (actState != null) actState.act(view, scrollState);
                // Example: 10 rows, first visible 3, 7 visible gives 3 + 7 = 10, so mHasEnd is
                // true; when scrolling stops, page 2 is requested with size 10.
                if (mHasMore && mHasEnd && scrollState == SCROLL_STATE_IDLE) {
                    ++mCurrentPage;
                    mHasMore = false;
                    if (actMore != null) actMore.act(mCurrentPage, mPageSize);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    mHasEnd = true;
                } else {
                    mHasEnd = false;
                }
                if (actScroll != null)
                    actScroll.act(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void add(List<DataType> datas, boolean has_more) {
        mFresh = false;
        // The footer is removed before it may be re-added, so at most one copy is ever attached.
        mListView.removeFooterView(mFooterView);

        if (datas != null && !datas.isEmpty())
            mData.addAll(datas);

        mHasMore = has_more;
        if (!has_more) {
            mListView.addFooterView(mFooterView);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void clear() {
        if (!mData.isEmpty()) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        // Runs only after some add; a second refresh before new data arrives does nothing.
        if (!mFresh) {
            mFresh = true;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mHasEnd = false;
            mHasMore = true;
            if (mActMore != null) mActMore.act(mCurrentPage, mPageSize);
        }
    }

    public void onResume() {
        if (mFresh) {
            if (mActMore != null) mActMore.act(mCurrentPage, mPageSize);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    //回调
    public interface ActScrollStateChanged {
        void act(AbsListView view, int scrollState);
    }

    public interface ActScroll {
        void act(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface ActMore {
        void act(int curPage, int pageSize);
    }
}
