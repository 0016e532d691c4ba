/*
 * Shows a paged list of Comment items for the item whose id arrives in the "common_id" route
 * argument. init injects that argument, wires the status layout, the refresh list and the adapter,
 * registers on the event bus and starts the first refresh. RefreshController callbacks call
 * requestData, which stores the pending request in mCall. Replies arrive as bus events on the main
 * thread, and the handlers act only on events tied to mCall. A pull refresh replaces the list and
 * a load-more appends to it, and both clear mCall so the next page can be requested.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.Comment;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.bratatia.beautyshop.page.widget.RefreshController;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.page.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/evaluation/list")
public class EvaluationListActivity extends BaseActivity {
    @Autowired(name = "common_id")
    public int mCommonId;

    private RefreshController mRefreshController;
    private GoogleStyleRefreshRecycleView mRefreshLayout;
    private StatusFrameLayout mLayout;
    private MultiStyleAdapter<Comment> mAdapter;

    public static void Open(int common_id) {
        ARouter.getInstance()
                .build("/evaluation/list")
                .withInt("common_id", common_id)
                .navigation();
    }

    @Override
    protected void init(Bundle bundle) {
        // Injection must run before any requestData, otherwise mCommonId keeps its default of 0 in
        // the request.
        ARouter.getInstance().inject(this);

        mLayout = (StatusFrameLayout)mHelper.getView(R.id.root_view);
        // Retry from the error or empty status view reruns the same first-page refresh.
        mLayout.setReTry(this::initRefresh);

        mRefreshLayout = (GoogleStyleRefreshRecycleView)mHelper.getView(R.id.pull_refresh_list_view);
        mRefreshLayout.getListLayout().setLayoutManager(new LinearLayoutManager(this));
        // This must follow the mRefreshLayout lookup and precede initRefresh, because it creates
        // the mRefreshController that both initRefresh and the handlers use.
        configPullToRefresh();

        mAdapter = new MultiStyleAdapter<>(this);
        // holder id generated for EvaluationSmallHolder
        mAdapter.setDefaultHolderId(H.id.EvaluationHolder_com_bratatia_beautyshop_page_order);
        mRefreshLayout.getListLayout().setAdapter(mAdapter);
        mRefreshLayout.getListLayout().addItemDecoration(new DynamicItemDecoration2(this));

        // Registering before the first request means its reply event already has this subscriber
        // to reach.
        register_bus();

        initRefresh();
    }

    private void initRefresh() {
        mRefreshController.initRefresh();
    }

    private void configPullToRefresh() {
        mRefreshController = new RefreshController(mRefreshLayout);
        mRefreshController.setRefreshListener(new RefreshController.OnAdapterRefreshListener() {
            @Override
            public void onRefreshBegin() {
                // A pull refresh always restarts at page 1 with 10 items, whatever pages were
                // loaded before.
                requestData(1, 10);
            }

            @Override
            public void onLoadMoreBegin(int page, int pageSize) {
                requestData(page, pageSize);
            }
        });
    }

    protected void requestData(int page, int pageSize) {
        // Only one request is in flight at a time, so a refresh or load-more started while mCall
        // is set is dropped, not queued.
        if (mCall != null) {
            return;
        }

        mCall = Requestor.QOrder.evaluations(mCommonId, page, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.Comments comments) {
        // Skips events that belong to other requests, for example another screen's comment query
        // on the same bus.
        if (!comments.needHandle(mCall)) {
            return;
        }

        mRefreshController.onRefreshComplete(comments.mobile_page());

        List<Comment> list = comments.comments();

        mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);

        // On a pull refresh an empty result replaces the list and switches to the EMPTY status. An
        // empty load-more page appends nothing and leaves NORMAL shown.
        if (mRefreshController.isPullRefresh()) {
            mAdapter.setList(list);

            if (list.size() == 0) {
                mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
            }
        }
        else {
            mAdapter.insertList(list);
        }

        // Clearing the handle last reopens requestData for the next page or refresh.
        mCall = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        if (!error.needHandle(mCall)) {
            return;
        }

        // Only a failed pull refresh shows the ERROR view, so a failed load-more keeps the rows
        // already shown.
        if (mRefreshController.isPullRefresh()) {
            mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
        }

        mCall = null;
        // Ends the refresh state with no paging info for the failed call.
        mRefreshController.onRefreshComplete(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }
}
