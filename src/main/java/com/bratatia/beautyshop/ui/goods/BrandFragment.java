/*
 * Brand grid built on BlockListFragment, with no refresh gesture, toolbar or to-top button, one
 * brand search request and image holders with 1 dp gaps. After the base class handles a reply, the
 * first block may set the column count: a HOME_BRAND block uses its scale, and any other block
 * gets 3.
 */
package com.bratatia.beautyshop.ui.goods;

import android.support.v7.widget.RecyclerView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.base.decoration.ColorNoMarginTopDecoration;
import com.bratatia.beautyshop.ui.main.BlockListUI;
import com.bratatia.beautyshop.ui.widget.FullyGridLayoutManager;

public class BrandFragment extends BlockListFragment {
    /**
     * Kept so handle_protocol can change the span count after data arrives.
     */
    private FullyGridLayoutManager mGridManager;

    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so it overrides the refresh setup made there.
        mRefreshLayout.setEnableRefresh(false, false);
    }

    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        mGridManager = new FullyGridLayoutManager(getContext(), 3);
        return mGridManager;
    }

    @Override
    public void handle_protocol(RetTypes.RHome.SpecialPage ret) {
        // Returns before base handling for replies not meant for this fragment.
        if (!ret.need_handle(this))
            return;

        super.handle_protocol(ret);
        if (!ret.success())
            return;

        if (ret.special_list() == null || ret.special_list().isEmpty())
            return;

        // Casts the first entry to SpecialBlock; a null entry leaves the grid unchanged.
        SpecialBlock list = (SpecialBlock) ret.special_list().get(0);
        if (list == null)
            return;

        // Defaults to 3 columns, and a HOME_BRAND block uses its scale cut to an int, e.g. 4.0
        // gives 4 and 2.7 gives 2; an exception keeps 3.
        int count = 3;
        SpecialBlock.LAYOUT_TYPE type = list.type();
        if (SpecialBlock.LAYOUT_TYPE.HOME_BRAND == type) {
            try {
                count = (int)list.scale();
            } catch (Exception e){}
        }

        mGridManager.setSpanCount(count);
        // Sets the same manager again so the list lays out with the new span count.
        mRefreshLayout.getListLayout().setLayoutManager(mGridManager);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {
        // Also waits for the fragment to be visible, unlike the base class.
        if (mRootView == null || !mIsVisible || mIsDataLoaded)
            return;
        init();
    }

    @Override
    protected void configApi(int curr_page, int page_size) {
        // Ignores the page arguments and always sends the same brand request.
        Requestor.Search.brand(hashCode());
    }

    @Override
    protected void configHolder(MultiStyle.RecycleViewAdapter adapter) {
        adapter.setDefaultHolder(BlockListUI.BlockListHeaderUI.ImageHolder.class);
    }

    @Override
    protected RecyclerView.ItemDecoration configItemDecoration() {
        return new ColorNoMarginTopDecoration(
                DeviceUtil.dip2px(getContext(), 1),
                DeviceUtil.dip2px(getContext(), 1));
    }

    @Override
    protected void makeToolBar() {
        mHelper.setVisible(false, R.id.toolBar);
        hideTopButton();
    }
}
