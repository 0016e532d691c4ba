/*
 * Pays for an existing order on top of BasePayActivity. parseData injects the route extras.
 * callUIInfo fetches payment info, and the OrderPayInfo event fills the proxy, refreshes the price
 * and cash views and records the cancel time. confirmPaySecond shows a wait dialog and submits the
 * payment chosen in mPayProxy. Two requests are tracked separately, mCall for info and
 * mCallFromOrder for paying; each blocks duplicates while pending, and an error clears the one it
 * belongs to. While registered, timer ticks rewrite the pay button with the time left.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.page.refs.BasePayActivity;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/order/pay")
public class OrderPayActivity extends BasePayActivity implements TimerCounter.OnTimerUpdateListener { @Override protected int getLayoutId() {
        return R.layout.activity_payorder;
    }

    public static void Open(String pay_sn, boolean vOrder) {
        ARouter.getInstance().build("/order/pay")
            .withString("pay_sn", pay_sn)
            .withBoolean("vOrder", vOrder)
            .navigation();
    }
    @Autowired(name = "pay_sn") public String mPaySn;
    @Autowired public boolean vOrder;

    /**
     * hideViews removes the bonus, cash and room payment rows on this screen, and the proxy is
     * told which order kind it pays for.
     */
    @Override protected void initView() {
        super.initView();
        hideViews();
        mPayProxy.setVOrder(vOrder);
    }

    @Override
    protected void callUIInfo() {
        // A pending info request blocks a second one; vOrder chooses the vorder endpoint.
        if (mCall != null) {
            return;
        }
        if (vOrder) {
            mCall = Requestor.QOrder.vorder_pay_info(mPaySn);
        } else {
            mCall = Requestor.QOrder.order_pay_info(mPaySn);
        }
    }

    @Override
    protected void confirmPaySecond() {
        showWaitDialog();
        callPayRequest();
    }

    @Override
    protected void callPayRequest() {
        // Repeated pay taps are ignored while a payment request is still pending.
        if (mCallFromOrder != null) {
            return;
        }
        if (vOrder) {
            mCallFromOrder = Requestor.QOrder.vorder_pay(mPaySn, mPayProxy.payment());
        } else {
            mCallFromOrder = Requestor.QOrder.order_pay(mPaySn, mPayProxy.payment());
        }
    }

    @Override protected void parseData() {
        ARouter.getInstance().inject(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.OrderPayInfo paymentInfo) {
        // Info responses meant for other requests are ignored.
        if (!paymentInfo.needHandle(mCall)) return;
        mCall = null;
        mPayProxy.add_data(paymentInfo);
        updateCheckDesc();
        updatePriceDetail();
        updateCash();
        updateCancelTime(paymentInfo);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        // The base class handles the error first. The else-if then clears only the request the
        // error belongs to, so the other pending call stays tracked.
        super.handle_protocol(error);
        if (error.needHandle(mCall)) {
            mCall = null;
            ToastEx.show(error.getErrorMsg());
        } else if (error.needHandle(mCallFromOrder)) {
            mCallFromOrder = null;
            ToastEx.show(error.getErrorMsg());
        }
    }

    private void hideViews() {
        mHelper.setVisible(false, R.id.bonus_pay, R.id.cash_pay, R.id.room_pay, R.id.divider_space);
    }

    /**
     * -1 means no cancel time has been received yet, and the timer leaves the button text alone.
     */
    private long mCancelTime = -1;
    private void updateCancelTime(RetTypes.ROrder.OrderPayInfo paymentInfo) {
        OrderModel.Order order = paymentInfo.order();
        // A missing order or order info keeps the previous cancel time.
        if (order == null || order.order_info() == null) return;
        mCancelTime = order.order_info().cancel_time();
    }

    @Override protected void onResume() {
        super.onResume();
        TimerCounter.registerTimer(this);
    }

    /**
     * Unregistering here pairs with the registration in onResume, so no ticks run while the screen
     * is not visible.
     */
    @Override protected void onStop() {
        super.onStop();
        TimerCounter.unRegisterTimer(this);
    }

    @Override public void onTimerUpdate() {
        if (mCancelTime == -1) return;
        // The button shows "去付款", a line break, and the time remaining until mCancelTime.
        mHelper.setText(R.id.pay_btn, "去付款" + FunctorHelper.nextLine() + DateUtil.leftTime(mCancelTime));
    }

    @Override protected String activity_type() {
        return "type_pay_order";
    }
}
