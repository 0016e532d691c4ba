/*
 * Shows brands from the brand search request as a grid in the shared block list screen, with
 * pull-to-refresh turned off. The grid starts with three columns, and each matching block resets
 * the column count from the scale of its first special-list entry before the adapter and refresh
 * controller are told the data changed.
 */
package com.bratatia.beautyshop.page.discovery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 品牌页
 */
public class BrandFragment extends BlockListFragment {
    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    /**
     * Kept so handle_protocol can change the span count of the same manager that
     * configLayoutManager handed to the list.
     */
    private GridLayoutManager mGridManager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getRefreshLayout().setEnableRefresh(false, false);
    }

    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        mGridManager = new GridLayoutManager(getContext(), 3);
        return mGridManager;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(BlockMeta block) {
        super.handle_protocol(block);
        if (!block.needHandle(mCall)) return;
        if (block.special_list() != null && !block.special_list().isEmpty() && block.special_list().get(0) != null) {
            // 动态调整GridLayout的spanCount
            mGridManager.setSpanCount((int) block.special_list().get(0).scale());
            getRefreshLayout().getListLayout().setLayoutManager(mGridManager);
            getAdapter().notifyDataSetChanged();
            getRefreshController().onRefreshComplete(block.mobilePage());
        } else {
            // Without a usable first entry, an Error tagged with the current call's hash code is
            // posted instead of completing the refresh.
            post_event(new RetTypes.Error(-1, "数据异常", mCall.hashCode()));
        }
    }

    @Override
    protected Call configApi(int pageIndex, int pageSize) {
        return Requestor.Search.brand();
    }

    @Override
    protected boolean needFastScrollTop() {
        return false;
    }
}
