/*
 * Shows the bonuses the user has received as a paged list. Page 1 loads on the first onResume,
 * again after a logout, and when an InnerMessage of type 2 arrives. Later pages are requested when
 * scrolling stops at the end of the list. Replies arrive on the main thread through EventBus in
 * handle_protocol, which appends the rows and advances the page counter. During scrolling the
 * fragment also tells its parent BonusFragment whether the list has moved off its first row.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusReceivedFragment extends LifeCycleFragment {

    private ListView mListView;
    /**
     * When true, the next onResume reloads from page 1. It starts true and onLogout sets it again.
     */
    private boolean mFrefresh = true;
    /**
     * Last page loaded successfully; 0 after a reset and before the first reply.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;
    /**
     * mFold is the current "scrolled past first row" state, and mPreState is the last value
     * reported to the parent.
     */
    private boolean mFold;
    private boolean mPreState;
    private List<BonusModel.BonusReceived> mDatas = new ArrayList<>();
    private BonusReceivedAdapter mAdapter;
    private View mFooterView;
    private boolean isHasMore = true;
    private boolean isToEnd;
    /**
     * Set while a request is in flight so scroll events don't send duplicates.
     */
    private boolean mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bonus_detail_received, null);
        // Registering before the first request in onResume ensures the reply reaches
        // handle_protocol; onDestroyView unregisters.
        register_bus();
        initView();
        return mRootView;
    }

    private void initView(){
        mListView = (ListView)mRootView.findViewById(R.id.lv_bonus_detail_received);
        // Footer appended only once the server says no pages remain.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_footer, null);
        mAdapter = new BonusReceivedAdapter(this,getContext(), mDatas );
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(mFold != mPreState){
                    // The parent must be a BonusFragment. It is told only when the fold state
                    // changed since the last report.
                    BonusFragment parent_frag = (BonusFragment)getParentFragment();
                    parent_frag.onItemFocus(mFold);
                    mPreState = mFold;
                }
                // The next page is requested only when the list has come to rest at its end and
                // the server reported more. The page number is raised when the reply succeeds.
                if(isHasMore && isToEnd && !mLoading && scrollState == SCROLL_STATE_IDLE){
                    mLoading = true;
                    Requestor.Bonus.received_list(mCurrentPage + 1, mPageSize, hashCode());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Folded means the first visible row is not row 0.
                if(firstVisibleItem == 0){
                    mFold = false;
                }else{
                    mFold = true;
                }
                // At the end when the visible rows reach the last one; e.g. first 5 + visible 6 ==
                // total 11.
                if(firstVisibleItem + visibleItemCount == totalItemCount){
                    isToEnd = true;
                }else{
                    isToEnd = false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mFrefresh){
            mFrefresh = false;
            initDatas();
        }
    }

    private void initDatas(){
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        // Resetting to 0 makes the request ask for page 1, and the reply then raises mCurrentPage
        // to 1.
        mCurrentPage = 0;
        mLoading = true;
        Requestor.Bonus.received_list(mCurrentPage + 1, mPageSize , hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.ReceivedList ret){
        // Cleared on failure too, so a failed page can be asked for again by scrolling. The page
        // number stays the same then.
        mLoading = false;
        if(!ret.success()){
            ToastEx.show(ret.message());
        }else{
            // Removed first so the footer is never added twice across replies.
            mListView.removeFooterView(mFooterView);
            if(ret.mobile_page().has_more()){
                isHasMore = true;
            }else{
                isHasMore = false;
                mListView.addFooterView(mFooterView);
            }
            // After page 1 arrives this becomes 1, so the next scroll asks for page 2.
            mCurrentPage ++;
            mDatas.addAll(ret.bonuses());
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isFold(){
        // Last fold state computed in onScroll.
        return mFold;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.InnerMessage event){
        // 2: a received bonus was shared, reload the list
        if(event.event_type() == 2){
            // Reloads from page 1, dropping the rows loaded so far.
            initDatas();
        }
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        super.onDestroyView();
    }

    @Override
    protected void onLogout(boolean fQuit) {
        // Only clears the rows here. The reload waits for the next onResume.
        mFrefresh = true;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
    }
}
