/*
 * Shows refund records as a pull-to-refresh list that loads more pages as the user scrolls. Open
 * goes through the AccountPage check in AppState before it launches. init wires the status frame,
 * the refresh adapter and the list adapter, then starts an automatic refresh. Each refresh or
 * load-more calls requestData, and the result arrives later as a RetTypes.Refund.ListEx event on
 * the main thread. handle_protocol merges that result into the shared proxy data and switches the
 * status frame, and a UI event of type 17 restarts loading from the first page.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseExActivity;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.base.view.RefreshAdapter;
import com.bratatia.beautyshop.ui.base.view.StatusFrameLayout;
import com.bratatia.beautyshop.ui.widget.refresh.GoogleStyleRefreshRecycleView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundListingActivity extends BaseExActivity {

    public static boolean Open(final Context context) {
        // The actual launch lives in the act callback handed to AccountPage.open, and that call's
        // boolean is returned unchanged.
        return AppState.AccountPage.instance().open(context, OrderListActivity.class, new AppState.IOpenActivity() {
            @Override
            public boolean act() {
                Intent intent = new Intent();
                intent.setClass(context, RefundListingActivity.class);
                return IntentHelper.OpenIntent(context, intent);
            }
        });
    }

    private StatusFrameLayout mLayout;
    private GoogleStyleRefreshRecycleView mRefreshLayout;
    private RefreshAdapter mRefreshAdapter;
    private MultiStyle.DefaultListPoxy mProxy = new MultiStyle.DefaultListPoxy();
    private MultiStyle.RecycleViewAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    protected void init() {
        // The shared empty container is emptied before the orders-empty layout is inflated into
        // it, so only that one placeholder is shown when the list has no rows.
        RelativeLayout emptyView = mHelper.getView(R.id.empty);
        emptyView.removeAllViews();
        mHelper.inflateView(emptyView, R.layout.orders_empty, true);

        mLayout = mHelper.getView(R.id.root_view);
        mLayout.setReTry(new Runnable() {
            @Override
            public void run() {
                // Retry repeats the same automatic refresh that init starts on first load.
                mRefreshAdapter.autoRefresh(true, 1000);
            }
        });

        mRefreshLayout = mHelper.getView(R.id.list);
        // This creates mRefreshAdapter, so it must run before the autoRefresh call at the end of
        // init.
        configPullToRefresh();

        mRefreshLayout.getListLayout().setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiStyle.RecycleViewAdapter(this, mProxy);
        mAdapter.setDefaultHolder(OrderUI.RefundViewHolder.class);
        mRefreshLayout.getListLayout().setAdapter(mAdapter);

        mRefreshAdapter.autoRefresh(true, 1000);
    }

    private void configPullToRefresh() {
        mRefreshAdapter = new RefreshAdapter(mRefreshLayout);
        mRefreshAdapter.setRefreshListener(new RefreshAdapter.OnAdapterRefreshListener() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh always restarts at offset 1 with 10 items, and requestData then
                // resets the adapter's paging.
                requestData(1, 10);
            }

            @Override
            public void onLoadMoreBegin(int offset, int page_size) {
                requestData(offset, page_size);
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.ListEx ret) {
        // The paging info is reported to the refresh adapter before any branch, so it happens on
        // both success and failure.
        mRefreshAdapter.onRefreshComplete(ret.mobile_page());

        // A failed load-more keeps the current rows and status; only a failed pull refresh shows
        // the error screen.
        if (!ret.success()) {
            if (mRefreshAdapter.isPullRefresh()) {
                mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
            }
        } else {
            mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
            // A pull refresh replaces the list: the old rows are cleared, and an empty first page
            // switches to the empty screen instead of NORMAL.
            if (mRefreshAdapter.isPullRefresh()) {
                mProxy.clear();
                if (ret.refunds().size() == 0) {
                    mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
                }
            }
            mProxy.addData(ret.refunds());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ui_event(UIEvent.InnerMessage msg) {
        switch (msg.event_type()) {
            // a refund changed state, reload from the first page
            case 17:
                requestData(1, 10);
                break;
        }
    }

    private void requestData(int offset, int page_size) {
        // Offset 1 means a fresh start, so the adapter's paging state is reset; other offsets come
        // from load-more and keep it. This request carries no hashCode tag, and handle_protocol
        // accepts every ListEx event.
        if (offset == 1) {
            mRefreshAdapter.reset();
        }
        Requestor.Refund.list(offset, page_size, 0);
    }
}
