/*
 * Shows the refund and after-sales list through the shared block list code, with configApi
 * requesting refund pages. Each refund list reply is converted into SpecialBlock form by
 * BlockUtils before it goes to the base class's handler. An UpdateRefundList UI event calls
 * initRefresh to reload the list.
 */
package com.bratatia.beautyshop.page.block;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RefundListFragment extends BlockListFragment {

    public static RefundListFragment newInstance() {
        return new RefundListFragment();
    }

    @Override
    protected String title() {
        return "退款/售后";
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected Call configApi(int page, int pagesize) {
        return Requestor.Refund.list(page, pagesize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.ListEx proto) {
        super.handle_protocol(BlockUtils.transFromRefundListToSpecialBlock(proto));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ui_event(UIEvent.UpdateRefundList proto) {
        initRefresh();
    }
}
