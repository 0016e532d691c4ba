/*
 * Lists orders for one order state, or the vOrder list, with pull-to-refresh and paging. putArgs
 * builds the arguments that onCreate reads back. RefreshController drives requests: a pull asks
 * for page 1 of 10, and load-more asks for the page it supplies. ListEx responses matched to mCall
 * go into OrderProxy, which writes into the adapter's data source. State-change and order-detail
 * events raised anywhere in the app are applied to the list through the same proxy. Item action
 * clicks are forwarded to OrderActionsManager.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.refs.proxy.OrderProxy;
import com.bratatia.beautyshop.page.widget.RefreshController;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.page.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment { @Override protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    private static final String kOrderState = "OrderState";
    private static final String kVOrder = "vOrder";

    private int mOrderState;
    private Adapter mAdapter;
    private RefreshController mRefreshController;
    private StatusFrameLayout mLayout;
    private GoogleStyleRefreshRecycleView mRefreshLayout;

    private boolean vOrder;

    /**
     * These keys are read back in onCreate. Without arguments, the state stays 0 and vOrder stays
     * false.
     */
    public static Bundle putArgs(int orderState, boolean vOrder) {
        Bundle bundle = new Bundle();
        bundle.putInt(kOrderState, orderState);
        bundle.putBoolean(kVOrder, vOrder);
        return bundle;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderState = getArguments().getInt(kOrderState);
            vOrder = getArguments().getBoolean(kVOrder);
        }
    }

    @Override protected void initView(Bundle savedInstanceState) {
        mLayout = mHelper.getView(R.id.root_view);
        String text = FunctorHelper.blackText(FunctorHelper.boldStyle(FunctorHelper.biggerFont("您还没有相关的订单", 2))) + FunctorHelper.nextLine() + "可以去看看有哪些想买的";
        mHelper.setText(R.id.tv_empty, text);
        mHelper.setImage(R.id.iv_empty, R.drawable.order_empty);
        mHelper.setHeight(R.id.iv_empty, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHelper.setVisible(false, R.id.btn_try_refresh);
        // Retry calls init(null), which starts a fresh pull refresh.
        mLayout.setReTry(() -> init(null));
        mRefreshLayout = mHelper.getView(R.id.refresh_layout);
        configPullToRefresh();
        initActionUtil();
        mRefreshLayout.getListLayout().setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new Adapter(this);
        // The proxy wraps the adapter's own data source, so rows it adds or removes appear after
        // notifyDataSetChanged.
        mOrderProxy = new OrderProxy(mAdapter.getDataSource());
        mOrderProxy.setVOrder(vOrder);
        mAdapter.setProxy(mOrderProxy);
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<OrderProxy.ItemData>() {
            // Row actions pass extra[0] as the action type and extra[1] as the pay serial number
            // to the action manager.
            @Override public void onClick(View view, OrderProxy.ItemData data, MultiStyleAdapter adapter, Object... extra) {
                String type = (String) extra[0];
                String paysn = (String) extra[1];
                mActionManager.onClick(type, paysn);
            }

            @Override public void onLongClick(View view, OrderProxy.ItemData data, MultiStyleAdapter adapter, Object... extra) {

            }
        });
        mRefreshLayout.getListLayout().setAdapter(mAdapter);
        register_bus();
    }

    private OrderActionsManager mActionManager;
    private void initActionUtil() {
        mActionManager = new OrderActionsManager(getContext(), vOrder);
    }

    @Override protected void init(Bundle savedInstanceState) {
        mRefreshController.initRefresh();
    }

    private OrderProxy mOrderProxy;
    private void configPullToRefresh() {
        mRefreshController = new RefreshController(mRefreshLayout);
        mRefreshController.setRefreshListener(new RefreshController.OnAdapterRefreshListener() {
            @Override
            public void onRefreshBegin() {
                // A pull refresh always restarts from page 1 with 10 items per page.
                requestData(1, 10);
            }

            @Override
            public void onLoadMoreBegin(int page, int pageSize) {
                requestData(page, pageSize);
            }
        });
    }

    protected void requestData(int page, int pageSize) {
        // mCall doubles as an in-flight guard, so refresh or load-more triggered during a pending
        // request is dropped.
        if (mCall != null) {
            return;
        }
        // The vOrder list does not filter by mOrderState.
        if (vOrder) {
            mCall = Requestor.QOrder.vList(page, pageSize);
        } else {
            mCall = Requestor.QOrder.list(mOrderState, page, pageSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.ListEx ex) {
        // Responses to requests other than this fragment's own are ignored, so sibling fragments
        // for other states do not mix data.
        if (!ex.needHandle(mCall)) {
            return;
        }
        // mobile_page from the response is handed to the controller to end the loading indicator.
        mRefreshController.onRefreshComplete(ex.mobile_page());
        // 设置数据已经加载
        setDataLoaded(true);
        mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        // A pull refresh replaces the list and shows the empty state when zero orders arrive.
        // Load-more only appends.
        if (mRefreshController.isPullRefresh()) {
            mOrderProxy.clear();
            if (ex.orders().size() == 0) {
                mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
            }
        }
        mOrderProxy.addData(ex.orders());
        mAdapter.notifyDataSetChanged();
        // mCall is cleared last, allowing the next request.
        mCall = null;
    }

    /**
     * Not filtered by mCall: order actions taken in this list or on the detail screen update the
     * rows for this fragment's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.ChangeState resp) {
        mOrderProxy.handle_actions(resp, mOrderState);
        mAdapter.notifyDataSetChanged();
        checkEmpty();
    }

    /**
     * The detail screen's response is applied to the matching row for this state, keeping the list
     * in step with the detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.OrderDetail resp) {
        mOrderProxy.handle_actions(resp.order(), mOrderState);
        mAdapter.notifyDataSetChanged();
        checkEmpty();
    }

    /**
     * This only switches to EMPTY and never back to NORMAL; that happens when the next list
     * response arrives.
     */
    private void checkEmpty() {
        if (mOrderProxy.isEmpty()) {
            mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        if (!error.needHandle(mCall)) {
            return;
        }
        // A failed pull refresh shows the error page, while a failed load-more keeps the rows
        // already shown.
        if (mRefreshController.isPullRefresh()) {
            mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
        }
        mCall = null;
        // Passing null ends the refresh or load-more indicator without page info.
        mRefreshController.onRefreshComplete(null);
    }

    @Override public void onDestroy() {
        if (mActionManager != null) mActionManager.onDestroy();
        super.onDestroy();
    }

    /**
     * The adapter only stores the proxy reference it is given; its rows come from the base data
     * source that the proxy writes into.
     */
    public class Adapter extends MultiStyleAdapter<OrderProxy.ItemData> {
        private OrderProxy proxy;
        public Adapter(OrderListFragment fragment) {
            super(fragment);
        }

        public OrderProxy getProxy() {
            return proxy;
        }

        public void setProxy(OrderProxy proxy) {
            this.proxy = proxy;
        }
    }
}
