/*
 * A block-list page that shows one of two sale lists, chosen by the type newInstance stores in the
 * arguments. onCreate reads that type back, init tags the proxy with it, and configApi picks the
 * request by it. receiver refreshes the list when matching events arrive on the main thread.
 */
package com.bratatia.beautyshop.ui.limitsales;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.ui.goods.BlockListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeLimitedSalesListFragment extends BlockListFragment {
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;
    public static final String TYPE = "TYPE";
    private int mType;

    public static TimeLimitedSalesListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        TimeLimitedSalesListFragment fragment = new TimeLimitedSalesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null for a fragment not made by newInstance, and this cast-and-unbox
        // then throws.
        mType = (Integer)getArguments().get(TYPE);
    }

    @Override
    protected void makeToolBar() {
        mHelper.setVisible(false, R.id.toolBar);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the root view exists, the page is visible and data is not yet marked
        // loaded.
        if (this.mRootView != null && mIsVisible && !mIsDataLoaded) {
            init();
        }
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init and tags the proxy with mType under the same TYPE key used for the
        // arguments.
        mProxy.setTag(TYPE, mType);
    }

    @Override
    protected void configApi(int curr_page, int page_size) {
        // curr_page and page_size are not passed on; each request carries this fragment's hashCode
        // instead.
        if (mType == TYPE_LEFT)
            Requestor.Home.limit_sale_start(hashCode());
        else
            Requestor.Home.limit_sale_unstart(hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.InnerMessage message) {
        switch (message.event_type()) {
            // Event 24 refreshes only the TYPE_LEFT page; event 25 refreshes both pages.
            case 24:
                if (mType == TYPE_LEFT)
                    mRefreshAdapter.initRefresh();
                break;

            case 25:
                mRefreshAdapter.initRefresh();
                break;
        }
    }
}
