/*
 * Runs the block list on the pay-success screen. Its pages come from pay_success with the pay
 * serial. requestInsertData fetches the order detail, in its virtual or normal form as vOrder
 * picks, and inserts it at the top under TAG_DATA_PAY_SUCCESS. The serial and the flag travel in
 * the fragment arguments. mCallOrderInfo blocks a second detail request and lets needHandle pick
 * out the matching reply or error, and both of those clear it.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class PaySuccessFragment extends BlockListFragment {
    private String mPaySn;
    private boolean vOrder;

    public static final String TAG_DATA_PAY_SUCCESS = "tag_data_pay_success";
    private Call mCallOrderInfo;

    public static PaySuccessFragment newInstance(String pay_sn, boolean vOrder) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle args = new Bundle();
        args.putString("PAY_SN", pay_sn);
        args.putBoolean("vOrder", vOrder);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void parseBundleData(Bundle bundle) {
        // The keys must match newInstance, which uses "PAY_SN" here, not the route's "pay_sn".
        mPaySn = bundle.getString("PAY_SN");
        vOrder = bundle.getBoolean("vOrder");
    }


    @Override
    protected Call configApi(int pageNum, int pageSize) {
        return Requestor.Goods.pay_success(pageNum, mPaySn);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getRefreshLayout().setEnableRefresh(false, true);
    }

    @Override
    protected void requestInsertData() {
        // An empty serial only shows a toast and sends no request, so no detail is inserted.
        if (TextUtils.isEmpty(mPaySn)) {
            ToastEx.show("订单号不正确!");
            return;
        }
        if (mCallOrderInfo != null) {
            return;
        }
        if (vOrder) {
            mCallOrderInfo = Requestor.QOrder.vinfo(mPaySn);
        } else {
            mCallOrderInfo = Requestor.QOrder.info(mPaySn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.OrderDetail data) {
        if (data.needHandle(mCallOrderInfo)) {
            // The order is stored under the tag, then the normal state is shown and the list is
            // refreshed to show it.
            setDataLoaded(true);
            mCallOrderInfo = null;
            setInsertData(TAG_DATA_PAY_SUCCESS, data.order());
            switchNormal();
            notifyDataFlush();
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error data) {
        super.handle_error(data);
        if (data.needHandle(mCallOrderInfo)) {
            mCallOrderInfo = null;
            ToastEx.show(data.getErrorMsg());
            // On failure, the message is shown and the list switches to its error state.
            switchError();
        }
    }


    @Override
    protected String insertToTopShowType() {
        return "pay_success";
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected String title() {
        return "支付成功";
    }


}
