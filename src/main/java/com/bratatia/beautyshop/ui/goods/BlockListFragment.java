/*
 * Shows a paged list of goods blocks in a pull-to-refresh RecyclerView, with a header, a to-top
 * button and a periodic countdown refresh. initView builds the toolbar, list, adapter and header.
 * lazyLoad and init then start the first refresh through the RefreshAdapter, whose callbacks reach
 * requestData and configApi to send a request tagged with this fragment's hashCode. The reply
 * arrives on the main thread in handle_protocol, which fills or extends the shared proxy, switches
 * the status layout and reports completion back to the RefreshAdapter. Subclasses change the
 * layout manager, decoration, holder, API call and toolbar through the protected config hooks.
 */
package com.bratatia.beautyshop.ui.goods;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseFragment;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.base.decoration.ColorNoMarginTopDecoration;
import com.bratatia.beautyshop.ui.base.view.RefreshAdapter;
import com.bratatia.beautyshop.ui.base.view.StatusFrameLayout;
import com.bratatia.beautyshop.ui.holder.GoodsHolderEx;
import com.bratatia.beautyshop.ui.main.BlockListUI;
import com.bratatia.beautyshop.ui.widget.FullyGridLayoutManager;
import com.bratatia.beautyshop.ui.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.utils.ToastEx;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockListFragment extends BaseFragment {
    /**
     * Holds the list data shared by the adapter, the header UI and the countdown ticks.
     */
    protected BlockListUI.BlockListProxy mProxy = new BlockListUI.BlockListProxy();
    protected MultiStyle.RecycleViewAdapter mAdapter;
    private LinearLayout mHeaderLayout, mHeaderFooterView;
    protected GoogleStyleRefreshRecycleView mRefreshLayout;
    protected RefreshAdapter mRefreshAdapter;
    protected StatusFrameLayout mLayout;
    /**
     * Created in configTimerCounter, so it stays null if initView never ran.
     */
    protected TimerCounter mTimeCounter;

    public static BlockListFragment newInstance() {
        BlockListFragment fragment = new BlockListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Guards against onDestroy arriving before initView created the counter.
        if (mTimeCounter != null)
            mTimeCounter.stopTimeCounter();

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_block_list;
    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view exists, and only until a non-empty page has been handled;
        // mIsDataLoaded is set in handle_protocol.
        if (mRootView == null || mIsDataLoaded)
            return;
        init();
    }

    @Override
    protected void initView() {
        makeToolBar();
        setTopButton();

        mLayout = (StatusFrameLayout) mHelper.getView(R.id.root_view);
        // Retry from the error or empty state reruns the same delayed initial refresh.
        mLayout.setReTry(() -> init());

        mRefreshLayout = (GoogleStyleRefreshRecycleView) mHelper.getView(R.id.list);
        configPullToRefresh();

        // Keeps horizontal drags inside the list from being taken as a pull-to-refresh gesture.
        mRefreshLayout.getRefreshLayout().disableWhenHorizontalMove(true);

        mRefreshLayout.getListLayout().setLayoutManager(configLayoutManager());
        mRefreshLayout.getListLayout().addItemDecoration(configItemDecoration());

        mAdapter = new MultiStyle.RecycleViewAdapter(getContext(), mProxy);
        // Holder configuration must happen before the adapter is attached below.
        configHolder(mAdapter);

        mRefreshLayout.getListLayout().setAdapter(mAdapter);

        // Inflated without attaching, then added as a list header; its content is filled later by
        // inflateHeaderUI when the first page arrives.
        mHeaderLayout = (LinearLayout) mHelper.inflateView(mRefreshLayout.getListLayout().getHeaderParent(), R.layout.special_header, false);
        mRefreshLayout.getListLayout().addHeaderView(mHeaderLayout);
        ((SimpleItemAnimator)mRefreshLayout.getListLayout().getItemAnimator()).setSupportsChangeAnimations(false);

        // Must run after the list is set up, because the counter and the scroll listener both bind
        // to the list view.
        configTimerCounter();
        setHeaderFooterView();
    }

    protected RecyclerView.LayoutManager configLayoutManager() {
        return new FullyGridLayoutManager(getContext(), 2);
    }

    protected RecyclerView.ItemDecoration configItemDecoration() {
        return new ColorNoMarginTopDecoration(
                DeviceUtil.dip2px(getContext(), 9),
                DeviceUtil.dip2px(getContext(), 9));
    }

    protected void configTimerCounter() {
        mTimeCounter = new TimerCounter(mRefreshLayout.getListLayout());
        if (isNeedTimerCounter())
            startTimerCounter();

        // RecycleView 滚动事件监听
        mRefreshLayout.getListLayout().addOnScrollListener(new RecyclerView.OnScrollListener () {
            //在这个方法中，参数newState有3中状态：拖动、沉降、停止。
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pauses the countdown while the list is dragged or settling and restarts it when
                // idle, so tick refreshes do not run during a scroll.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mTimeCounter.stopTimeCounter();
                        break;
                    default:
                        if (isNeedTimerCounter())
                            startTimerCounter();
                        break;
                }
            }
        });
    }

    /**
     * Subclasses return false to keep the countdown from starting at setup or after scrolling.
     */
    protected boolean isNeedTimerCounter()  {
        return true;
    }

    private void startTimerCounter() {
        // Each tick asks the proxy to refresh the countdown display.
        mTimeCounter.startTimeCounter(() -> mProxy.notifyTimeCounterRefresh());
    }

    protected void configHolder(MultiStyle.RecycleViewAdapter adapter) {
        adapter.setDefaultHolder(GoodsHolderEx.GoodsHolderEY.class);
    }

    /**
     * Builds a vertical container holding the block title layout; it is not attached here but
     * handed to inflateHeaderUI with the header.
     */
    private void setHeaderFooterView() {
        mHeaderFooterView = new LinearLayout(getContext());
        mHeaderFooterView.setOrientation(LinearLayout.VERTICAL);
        mHeaderFooterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mHelper.inflateView(mHeaderFooterView, R.layout.goods_block_title, true);
    }

    private void setGoodsBlockTitle() {
        // TextUtils.isEmpty is true for null as well as "", so the title row is hidden in both
        // cases.
        mHelper.setVisible(!TextUtils.isEmpty(mProxy.getTitle()), R.id.block_title_layout);
        mHelper.setText(R.id.title, mProxy.getTitle());
    }

    private void configPullToRefresh() {
        mRefreshAdapter = new RefreshAdapter(mRefreshLayout);
        mRefreshAdapter.setRefreshListener(new RefreshAdapter.OnAdapterRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts at page 1 with 10 items.
                requestData(1, 10);
            }

            @Override
            public void onLoadMoreBegin(int page, int page_size) {
                requestData(page, page_size);
            }
        });
    }

    protected void setTopButton() {
        mHelper.setClick(R.id.iv_to_top, v -> scrollToTop());
    }

    protected void hideTopButton() {
        mHelper.setVisible(false, R.id.iv_to_top);
    }

    @Override
    protected void init() {
        // Starts the first refresh after a 20 ms delay through the helper instead of calling it
        // immediately.
        mHelper.postDelay(() -> mRefreshAdapter.initRefresh(), 20);
    }

    protected void requestData(int curr_page, int page_size) {
        // Page 1 clears the adapter's paging state before the request, so later load-more pages
        // count from the start.
        if (curr_page == 1)
            mRefreshAdapter.reset();
        configApi(curr_page, page_size);
    }

    protected void configApi(int curr_page, int page_size) {
        // Passes this fragment's hashCode with the request; replies are then filtered with
        // ret.need_handle(this).
        Requestor.Home.home_index(curr_page, page_size, hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.SpecialPage ret) {

        if (!ret.need_handle(this))
            return;

        try {
            if (!ret.success()) {
                // A failed first load shows the error page with retry; a failure after data exists
                // keeps the list and only shows the toast.
                if (mRefreshAdapter.isPullRefresh() && !mIsDataLoaded)
                    mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
                else {
                    mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
                }

                ToastEx.show(ret.message());
                return;
            }

            mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
            // An empty first page shows the empty status and leaves mIsDataLoaded false, so
            // lazyLoad can try again.
            if (mRefreshAdapter.isPullRefresh() &&
                    (ret.special_list() == null || ret.special_list().size() == 0)) {
                mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
                return;
            }

            mIsDataLoaded = true;
            // A pull refresh replaces all data and rebuilds the header; a load-more reply is
            // appended to the proxy.
            if (mRefreshAdapter.isPullRefresh()) {
                mProxy.setAllDatas(ret);
                BlockListUI.BlockListHeaderUI.inflateHeaderUI(getContext(), mHeaderLayout, mHeaderFooterView, mProxy);
                onInitDataOver();
            } else
                mProxy.addData(ret);

            mAdapter.notifyDataSetChanged();
            setGoodsBlockTitle();
        } finally {
            // Runs on every return path, including failure and empty pages, so the refresh or
            // load-more indicator always ends; mobilePage tells the adapter about paging.
            mHelper.postDelay(()-> mRefreshAdapter.onRefreshComplete(ret.mobilePage()), 10);
        }
    }
    /**
     * Hook for subclasses, called only after a non-empty first page has replaced the data.
     */
    protected void onInitDataOver() {
    }

    protected void scrollToTop() {
        mRefreshLayout.getListLayout().scrollToPosition(0);
    }

    protected void makeToolBar() {
        // Fills the toolbar with the top layout, opens search from its search button and shows a
        // placeholder toast from its notify button.
        mHelper.inflateView((ViewGroup)mHelper.getView(R.id.toolBar), R.layout.fragment_main_top, true);
        mHelper.configDefaultToolBar(R.id.toolBar, getActivity());
        mHelper.setClick(R.id.iv_search_btn, v-> SearchFragment.Open(getContext()));
        mHelper.setClick(R.id.iv_notify_btn, v->ToastEx.show("此处功能暂未确定!"));
    }
}
