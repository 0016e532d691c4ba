/*
 * Keeps a tab strip in step with a grid RecyclerView. setData builds two maps between tab indexes
 * and list positions from the repository's tabs. Choosing a tab scrolls the list to its section,
 * and scrolling the list selects the tab for the section on screen. The owner must call setData
 * first, then forward onScrolled and onScrollStateChanged from the list. While a tab-driven scroll
 * runs, mAutoScrolling stops onScrolled from changing the selection; a user drag or a delayed
 * main-thread callback clears it.
 */
package com.bratatia.beautyshop.page.block;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.widget.anchor.AnchorLayoutView;
import com.bratatia.beautyshop.page.widget.anchor.MultiString;
import com.bratatia.beautyshop.page.widget.refresh.GoogleStyleRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

public class AnchorTabsManager {

    private AnchorLayoutView mAnchorLayout;
    private GridLayoutManager mLayoutManager;

    private RecyclerView mRecycleView;
    /**
     * True from a tab-driven scroll until a drag starts or the posted delay ends; while true,
     * scroll events leave the selected tab alone.
     */
    private boolean mAutoScrolling;
    private boolean mNeedAnchors;
    private Handler mDelay;
    /**
     * Maps tab index to list position, and the next field maps back; SparseIntArray keeps the
     * reverse map sorted by position, which onScrolled relies on.
     */
    private SparseIntArray mAnchor2pos = new SparseIntArray();
    private SparseIntArray mPos2Anchor = new SparseIntArray();
    private BlockListRepository mRepository;
    private ViewHelper mHelper;
    /**
     * Set while an end-of-scroll correction is pending, so the idle state that correction causes
     * does not start another one.
     */
    private boolean delayRun;

    public AnchorTabsManager() {
        mDelay = new Handler(Looper.getMainLooper());
    }

    public void setData(boolean needAnchors, BlockListRepository repository,
                        ViewHelper vh, GoogleStyleRefreshRecycleView recycleView) {

        mRepository = repository;
        mHelper = vh;
        mRecycleView = recycleView.getListLayout();
        // Anchors are shown only when the caller asks for them and the repository has tabs.
        mNeedAnchors = (!repository.getTabs().isEmpty() && needAnchors);
        mLayoutManager = (GridLayoutManager) recycleView.getListLayout().getLayoutManager();

        configTabs();
    }

    private void configTabs() {

        // Both maps are cleared even when anchors are off, so positions from earlier data are not
        // reused.
        mAnchor2pos.clear();
        mPos2Anchor.clear();
        mHelper.setVisible(mNeedAnchors, R.id.tab_layout_special);

        if (!mNeedAnchors) return;

        mAnchorLayout = (AnchorLayoutView) mHelper.getView(R.id.tab_layout_special);

        initDataSource();

        //RecyclerView 滚动到指定位置
        mAnchorLayout.setAnchorChangeListener(anchor -> {

            int pos = mAnchor2pos.get(anchor);
            moveToPosition(pos);
        });
    }

    private void initDataSource() {

        List<Pair<Integer, String>> tabs = mRepository.getRealTabs();
        List<MultiString> texts = new ArrayList<>();
        for (int i = 0, size = tabs.size(); i < size; i++) {
            Pair<Integer, String> pair = tabs.get(i);

            texts.add(new MultiString(pair.second));
            //列表位置比标签位置多1
            mAnchor2pos.put(i, pair.first + 1);
            // For example, a pair whose first is 4 at index 2 maps tab 2 to list position 5 and
            // position 5 back to tab 2.
            mPos2Anchor.put(pair.first + 1, i);
        }
        mAnchorLayout.setData(texts);
    }

    void onScrolled() {

        if (!mNeedAnchors || mLayoutManager == null) return;

        if (mAutoScrolling) return;

        int pos = mLayoutManager.findFirstVisibleItemPosition();

        int lastPost = mLayoutManager.findLastVisibleItemPosition();
        // When the list end is visible, the last section may be too short to reach the top, so the
        // last tab is chosen directly; this passes the slot in mPos2Anchor that holds the last tab
        // index.
        if (lastPost == mLayoutManager.getItemCount() - 1) {

            int tabPos = mPos2Anchor.indexOfValue(mAnchor2pos.size() - 1);
            mAnchorLayout.setCurrentTab(tabPos);
            return;
        }


        // The selected tab is the one whose section contains the first visible position; above
        // the first section the current tab is kept.
        int idx = -1;
        // Keys ascend, so idx ends at the last section start not after pos: with starts 1, 5, 9
        // and pos 6, idx is 1 and tab 1 is chosen; with pos 0, idx stays -1.
        for (int i = 0; i < mPos2Anchor.size() && mPos2Anchor.keyAt(i) <= pos; i++) {
            idx = i;
        }
        if (idx >= 0) {

            int tab = mPos2Anchor.valueAt(idx);
            mAnchorLayout.setCurrentTab(tab);
        }

    }

    /**
     * Target list position of the latest tab-driven scroll, read by the idle correction.
     */
    private int mScrollPos;

    void  onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

            mAutoScrolling = false;
            delayRun = false;

        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            if (mAutoScrolling && !delayRun) {

                //if over one screen, smooth step may stop short of the target
                //so we need scroll at end
                View top = mLayoutManager.findViewByPosition(mScrollPos);
                // If the target view is not laid out, no correction runs and mAutoScrolling stays
                // set until the next drag.
                if (top == null) return;

                int offset = top.getTop();

                int duration = computeScrollDuration(offset);
                delayRun = true;
                mDelay.postDelayed(() -> {
                    mAutoScrolling = false;
                    delayRun = false;
                }, duration);

                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }

    private int computeScrollDuration(int offset) {

        return FunctorHelper.computeScrollDuration(mRecycleView, offset);
    }

    private void moveToPosition(int n) {


        mScrollPos = n;
        mAutoScrolling = true;
        delayRun = false;
        // Drops any pending flag-clearing callback from an earlier scroll, so it cannot end this
        // one early.
        mDelay.removeCallbacksAndMessages(null);

        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        // Target at or above the first visible item; any offset left after this scroll is
        // corrected by the idle branch of onScrollStateChanged.
        if (n <= firstItem) {

            mRecycleView.smoothScrollToPosition(n);

        } else if (n <= lastItem) {

            // The target is on screen, so its view exists and its top is the exact distance to
            // scroll; the flag is cleared after the estimated duration.
            View top = mLayoutManager.findViewByPosition(n);
            int offset = top.getTop();
            mRecycleView.smoothScrollBy(0, offset);
            int duration = computeScrollDuration(offset);
            mDelay.postDelayed(() -> {
                mAutoScrolling = false;
            }, duration);

        } else {

            mRecycleView.smoothScrollToPosition(n);
            //if over one screen, smooth step may stop
            //so we need scroll at end
        }
    }
}
