/*
 * Shows a paged, pull-to-refresh list of orders for one order state, which comes in through the
 * fragment arguments. initView builds the status frame, the empty view and a multi-style
 * RecyclerView whose rows come from an OrderUI.Proxy, and init then starts the first refresh.
 * Refresh and load-more callbacks call requestData, which sends a list request tagged with the
 * state as its destination code. The results come back as EventBus events handled on the main
 * thread. Order state changes and goods-return results also arrive as events and are applied to
 * the proxy before the adapter redraws.
 */
package com.bratatia.beautyshop.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseFragment;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.base.view.RefreshAdapter;
import com.bratatia.beautyshop.ui.base.view.StatusFrameLayout;
import com.bratatia.beautyshop.ui.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.utils.ToastEx;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {
    private StatusFrameLayout mLayout;
    private RefreshAdapter mRefreshAdapter;
    private GoogleStyleRefreshRecycleView mRefreshLayout;
    private OrderUI.Proxy mProxy;
    private MultiStyle.RecycleViewAdapter mAdapter;
    private int mOrderState;
    private TimerCounter mTimeCounter;

    /**
     * Builds the arguments bundle that onCreate reads back, so the key must match there. A
     * fragment created without arguments keeps state 0.
     */
    public static Bundle putArgs(int orderType){
        Bundle b = new Bundle();
        b.putInt("OrderState", orderType);
        return b;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderState = getArguments().getInt("OrderState");
        }
    }

    @Override
    public void onDestroy() {
        if(mTimeCounter != null) mTimeCounter.stopTimeCounter();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        mLayout = (StatusFrameLayout) mHelper.getView(R.id.root_view);
        RelativeLayout vg = (RelativeLayout) mHelper.getView(R.id.empty);
        vg.removeAllViews();
        mHelper.inflateView(vg, R.layout.orders_empty, true);

        // Retry from the error status repeats the same auto refresh that init starts.
        mLayout.setReTry(() -> mRefreshAdapter.autoRefresh(true, 1000));

        mRefreshLayout = (GoogleStyleRefreshRecycleView) mHelper.getView(R.id.list);
        configPullToRefresh();
        mProxy = new OrderUI.Proxy();

        // The item animator is cast to SimpleItemAnimator, and its change animations are turned
        // off so notifyDataSetChanged redraws rows in place.
        mRefreshLayout.getListLayout().setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) mRefreshLayout.getListLayout().getItemAnimator()).setSupportsChangeAnimations(false);

        // View types 0, 1 and 2 map to the title, goods and action row holders, so the proxy must
        // report item types from this set.
        mAdapter = new MultiStyle.RecycleViewAdapter(getContext(), mProxy);
        mAdapter.addStyle(0, OrderUI.OrderTitleHolder.class);
        mAdapter.addStyle(1, OrderUI.OrderGoodHolder.class);
        mAdapter.addStyle(2, OrderUI.OrderActionsHolder.class);

        mRefreshLayout.getListLayout().setAdapter(mAdapter);
    }

    private void configPullToRefresh() {
        mRefreshAdapter = new RefreshAdapter(mRefreshLayout);
        mRefreshAdapter.setRefreshListener(new RefreshAdapter.OnAdapterRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh always restarts from page 1 with 10 items, and requestData then
                // resets the paging state.
                requestData(1, 10);
            }

            @Override
            public void onLoadMoreBegin(int page, int page_size) {
                requestData(page, page_size);
            }
        });
    }

    @Override
    protected void init() {
        mRefreshAdapter.autoRefresh(true, 1000);
        // The countdown over the list runs only for states 0 and 10, and onDestroy stops it.
        if(mOrderState == 0 || mOrderState == 10) {
            mTimeCounter = new TimerCounter(mRefreshLayout.getListLayout());
            mTimeCounter.startTimeCounter();
        }
    }

    protected void requestData(int curr_page, int page_size) {
        // Page 1 means a fresh list, so the refresh adapter's paging state is reset before the
        // request goes out.
        if (curr_page == 1){
            mRefreshAdapter.reset();
        }
        // desCode() equals the order state, so the reply handler can tell this fragment's results
        // apart from those of fragments showing other states.
        Requestor.QOrder.list(mOrderState, curr_page, page_size, desCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.ListEx ret){
        // Replies tagged for another state are ignored.
        if(ret.dest_code() != desCode()){
            return;
        }
        // Paging info is handed over before the success check, so the refresh adapter also hears
        // about failed requests.
        mRefreshAdapter.onRefreshComplete(ret.mobile_page());
        if(!ret.success()){
            // Only a failed pull refresh shows the error status. A failed load more keeps the rows
            // already shown.
            if(mRefreshAdapter.isPullRefresh()){
                mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
            }
            return;
        }
        mIsDataLoaded = true;
        mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        // A pull refresh replaces the list, and an empty first page overrides the NORMAL status
        // just set with EMPTY. A load more only appends.
        if(mRefreshAdapter.isPullRefresh()) {
            mProxy.clear();
            if(ret.orders().size() == 0){
                mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
            }
        }
        mProxy.addData(ret.orders());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.ChangeState ret){
        // There is no destination check here, so every registered instance applies the change and
        // passes its own state to the proxy.
        if(!ret.success()){
            ToastEx.show(ret.message());
            return;
        }
        mProxy.handle_actions(ret, mOrderState);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.GoodsReturn ret){
        if(!ret.success()){
            ToastEx.show(ret.message());
            return;
        }
        mProxy.handle_actions(ret.order(), mOrderState);
        mAdapter.notifyDataSetChanged();
    }

    private int desCode(){
        return mOrderState;
    }
}
