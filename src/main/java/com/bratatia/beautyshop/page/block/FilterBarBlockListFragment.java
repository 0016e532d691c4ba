/*
 * Block list page for special or searched goods; the arguments read in initView decide both the
 * request and the toolbar. When isSpecial is true, configApi calls the special endpoint and the
 * toolbar menu icon sends a share-info request. Otherwise a filter bar is shown; its sort and
 * order values feed the search request, and its tab changes trigger initRefresh. The pending share
 * request is kept in mCallShare so the EventBus handlers act only on the reply or error for that
 * call.
 */
package com.bratatia.beautyshop.page.block;

import android.os.Bundle;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.bonus.ShareDialog;
import com.bratatia.beautyshop.page.widget.FilterBar;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class FilterBarBlockListFragment extends BlockListFragment {

    private String mTitle;
    private boolean mSpecial;
    private int mSpecialId;
    private int mHotId;
    private int mBrandId;
    private String mWords;
    private Call mCallShare;

    public static FilterBarBlockListFragment newInstance(Bundle args) {
        FilterBarBlockListFragment fragment = new FilterBarBlockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no arguments the fields keep their defaults: null strings, false and 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mSpecial = bundle.getBoolean("isSpecial");
            mSpecialId = bundle.getInt("special_id");
            mHotId = bundle.getInt("hot_id");
            mBrandId = bundle.getInt("brand_id");
            mWords = bundle.getString("keyword");
        }
        super.initView(savedInstanceState);
        getAdapter().setTag("SPECIAL_ID", mSpecialId);
        getAdapter().setTag("HOT_ID", mHotId);
        getAdapter().setTag("BRAND_ID", mBrandId);
        getAdapter().setTag("WORDS", mWords);
        getAdapter().setTag("FLOW_BG_GRAY", true);
        configFilterBar();
        configShareOption();
    }

    protected void configFilterBar() {
        // The filter bar is hidden for special lists, and mFilterBarManager then stays null, which
        // configApi checks.
        mHelper.setVisible(!mSpecial, R.id.filter_bar);
        if (!mSpecial) {
            mFilterBarManager = new FilterBarManager((FilterBar) mHelper.getView(R.id.filter_bar));
            mFilterBarManager.setOnTabChangeListener((type, state) -> {
                // FilterBarManager updates its sort and order before it calls this listener, so
                // the configApi call that follows reads the new values.
                getRefreshController().initRefresh();
            });
        }
    }

    @Override
    protected String title() {
        return mTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_bar_block_list_ex;
    }

    private FilterBarManager mFilterBarManager;

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected Call configApi(int page, int pagesize) {
        // The manager exists only for non-special lists, which are the only ones that send sort
        // and order.
        String sort = null;
        String order = null;
        if (mFilterBarManager != null) {
            sort = mFilterBarManager.getSortParam();
            order = mFilterBarManager.getOrderParam();
        }
        // Example: isSpecial true with special_id 5 requests Requestor.Search.special(5, page,
        // pagesize) and ignores hot_id, brand_id and keyword.
        return mSpecial
                ? Requestor.Search.special(mSpecialId, page, pagesize)
                : Requestor.Search.search_overlay(mSpecialId, mHotId, mBrandId, mWords, sort, order, page, pagesize);
    }


    @Override
    protected boolean needSpecialTabManager() {
        return true;
    }

    @Override
    protected void onInitDataOver() {
        // Each completed initial load scrolls the list back to the top.
        scrollToTop();
    }


    /*
        分享操作
     */
    private void configShareOption() {
        if (mSpecial) {
            mHelper.setImage(R.id.iv_menu, R.drawable.toolbar_share_icon_ex);
            mHelper.setClick(R.id.iv_menu, view -> {
                // The call is stored, not awaited; its result arrives through handle_protocol or
                // handle_error.
                mCallShare = Requestor.Bonus.share_info("special", String.valueOf(mSpecialId));
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.ShareInfo proto) {
        // The reply is acted on only when needHandle accepts mCallShare; the field is cleared
        // before the dialog opens so the request no longer counts as pending.
        if (proto.needHandle(mCallShare)) {
            mCallShare = null;
            ShareDialog dialog = new ShareDialog();
            dialog.init(proto);
            // The cast relies on the fragment being hosted by a BaseActivity, as
            // FilterBarBlockListActivity is.
            dialog.show((BaseActivity) getContext());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error e) {
        // The base class handles list-loading errors first; the toast appears only for an error on
        // the share request.
        super.handle_error(e);
        if (e.needHandle(mCallShare)) {
            ToastEx.show(e.getErrorMsg());
            mCallShare = null;
        }
    }
}
