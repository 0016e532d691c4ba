/*
 * Shows a paged goods list in an overlay screen, either for one special or as a search filtered by
 * special, hot, brand and words. OpenOverLay packs those values as extras and starts
 * ActionsActivity with this class name. initView reads the values back, tags them on mProxy and,
 * outside special mode, sets up a FilterBarManager. configApi then picks the request: special mode
 * sends only the special id and page, while search also passes the bar's current sort and order.
 * Each tab change shows loading and starts a fresh refresh.
 */
package com.bratatia.beautyshop.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.ui.base.view.StatusFrameLayout;
import com.bratatia.beautyshop.ui.widget.FilterBar;

public class FilterBarBlockListFragment extends BlockListFragment {

    private String mTitle;

    private boolean mFSpecial;

    private int mSpecialId;
    private int mHotId;
    private int mBrandId;
    private String mWords;

    private FilterBarManager mFilterBarManager;

    /**
     * The extra keys here must match the ones initView reads. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void OpenOverLay(Context context, String title, boolean is_special, int special_id, int hot_id, int brand_id, String words) {
        Intent intent = new Intent(context, ActionsActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("IS_SPECIAL", is_special);
        intent.putExtra("SPECIAL_ID", special_id);
        intent.putExtra("HOT_ID", hot_id);
        intent.putExtra("BRAND_ID", brand_id);
        intent.putExtra("WORDS", words);

        // Names this fragment class for ActionsActivity to host.
        intent.putExtra("ActionName", "com.bratatia.beautyshop.ui.goods.FilterBarBlockListFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static FilterBarBlockListFragment newInstance(Bundle args) {
        FilterBarBlockListFragment fragment = new FilterBarBlockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_bar_block_list;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults of false, 0 and null, so a search runs
        // with ids 0 and no words.
        if (bundle != null) {
            mTitle = bundle.getString("TITLE");
            mFSpecial = bundle.getBoolean("IS_SPECIAL");
            mSpecialId = bundle.getInt("SPECIAL_ID");
            mHotId = bundle.getInt("HOT_ID");
            mBrandId = bundle.getInt("BRAND_ID");
            mWords = bundle.getString("WORDS");
        }
        // These tags are set before super.initView(), so the base setup already sees them.
        mProxy.setTag("SPECIAL_ID", mSpecialId);
        mProxy.setTag("HOT_ID", mHotId);
        mProxy.setTag("BRAND_ID", mBrandId);
        mProxy.setTag("WORDS", mWords);
        mProxy.setTag("FLOW_BG_GRAY", true);

        super.initView();

        configFilterBar();
    }

    @Override
    protected void configApi(int curr_page, int page_size) {
        String sort = null;
        String order = null;
        // Special mode never creates a manager, so sort and order stay null there. Search mode
        // starts with "click" and "desc".
        if (mFilterBarManager != null) {
            sort = mFilterBarManager.getSortParam();
            order = mFilterBarManager.getOrderParam();
        }

        if (mFSpecial) {
            Requestor.Search.special(mSpecialId, curr_page, page_size, hashCode());
        } else {
            Requestor.Search.search_overlay(
                    mSpecialId, mHotId, mBrandId, mWords, sort, order, curr_page, page_size, hashCode()
            );
        }
    }

    @Override
    protected void onInitDataOver() {
        scrollToTop();
    }

    protected void configFilterBar() {
        // The bar is hidden in special mode because the special request takes no sort or order.
        mHelper.setVisible(!mFSpecial, R.id.filter_bar);
        if (!mFSpecial) {
            mFilterBarManager = new FilterBarManager((FilterBar) mHelper.getView(R.id.filter_bar));
            mFilterBarManager.setOnTabChangeListener((tab_type, tab_state) -> {
                // By this point the manager has already updated its params, so the layout goes to
                // loading, initRefresh runs, and configApi reads the new sort and order.
                mLayout.switchStatus(StatusFrameLayout.Status.LOADING);
                mRefreshAdapter.initRefresh();
            });
        }
    }

    /**
     * 自定义Toolbar
     */
    @Override
    protected void makeToolBar() {
        mHelper.inflateView((ViewGroup) mHelper.getView(R.id.toolBar), R.layout.primary_toolbar, true);

        // Back closes the whole hosting activity.
        mHelper.setClick(R.id.rl_back, v -> getActivity().finish());
        mHelper.setText(R.id.tv_toolbar_title, mTitle);
        mHelper.configDefaultToolBar(R.id.toolBar, getActivity());
    }
}
