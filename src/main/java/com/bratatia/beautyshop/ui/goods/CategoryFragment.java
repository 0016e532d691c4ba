/*
 * Shows the shop's category blocks as a vertical stack of FindCellView cells inside a
 * StatusFrameLayout. init sends a category search request, and handle_protocol takes
 * CategoriesPage results from EventBus on the main thread and rebuilds the cells. The status
 * layout switches between error, empty and normal states, and its retry action calls init again.
 * mIsDataLoaded decides whether a failure replaces the content with the error screen or keeps the
 * cells already shown.
 */
package com.bratatia.beautyshop.ui.goods;

import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.CategoryBlock;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseFragment;
import com.bratatia.beautyshop.ui.base.view.StatusFrameLayout;
import com.bratatia.beautyshop.ui.widget.FindCellView;
import com.bratatia.utils.ToastEx;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends BaseFragment {
    private StatusFrameLayout mStatusLayout;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initView() {
        mStatusLayout = (StatusFrameLayout) mRootView;
        // Retry re-sends the same request through init.
        mStatusLayout.setReTry(() -> init());
    }

    @Override
    protected void init() {
        Requestor.Search.category(hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.CategoriesPage ret) {
        if (!ret.success()) {
            // A failure before any success shows the ERROR screen; after a success the old cells
            // stay visible and only the toast reports the failure.
            if (!mIsDataLoaded) {
                mStatusLayout.switchStatus(StatusFrameLayout.Status.ERROR);
            } else {
                mStatusLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
            }
            ToastEx.show(ret.message());
            return;
        }

        mStatusLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        // An empty list ends on EMPTY; the loop below still clears the old cells and adds none.
        if (ret.items().size() == 0) {
            mStatusLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
        }

        mIsDataLoaded = true;
        List<CategoryBlock> items = ret.items();
        LinearLayout llFindView = (LinearLayout) mHelper.getView(R.id.ll_find_view);
        // Clearing first means a repeated load replaces the cells instead of adding duplicates.
        llFindView.removeAllViews();
        for (CategoryBlock item : items) {
            FindCellView findCellView = new FindCellView(getContext());
            findCellView.setData(item);
            llFindView.addView(findCellView);
        }
    }
}
