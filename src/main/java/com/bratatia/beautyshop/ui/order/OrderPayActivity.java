/*
 * Payment screen for an existing order, identified by a pay serial number passed in the launching
 * intent. init wires the pay button and requests the order's pay info. The reply arrives as an
 * EventBus event on the main thread; it fills in the amounts and payment types through the base
 * class and starts a countdown on the pay button until the order's cancel time. Pressing pay sends
 * the pay request with the payment type selected through mPayProxy.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BasePayActivity;
import com.bratatia.utils.ToastEx;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BasePayActivity {
    private String mPaySn;
    private TimerCounter mTimerCounter;

    /**
     * Stores the serial under the PAY_SN extra that init reads, and returns whatever
     * IntentHelper.OpenIntent reports.
     */
    public static boolean Open(Context context, String pay_sn){
        Intent it = new Intent(context, OrderPayActivity.class);
        it.putExtra("PAY_SN", pay_sn);
        return IntentHelper.OpenIntent(context, it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payorder;
    }

    @Override
    protected void init() {
        super.init();
        mPaySn = getIntent().getStringExtra("PAY_SN");
        mHelper.setClick(R.id.pay_btn, (View v) -> pay());
        hide_bonus_btn();
        // This activity's hashCode() is passed as the destination code for the request.
        Requestor.QOrder.order_pay_info(mPaySn, hashCode());
    }

    @Override
    protected void pay() {
        // super.pay runs before the request is sent with the currently selected payment.
        super.pay();
        Requestor.QOrder.order_pay(mPaySn, mPayProxy.payment(), hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.OrderPayInfo ret){
        if(!ret.success()){
            ToastEx.show(ret.message());
            return;
        }
        OrderModel.Order order = ret.order();
        // If any part of the reply is missing, the handler returns early and the screen gets no
        // amounts, payment types or timer.
        if(order == null) return;
        OrderModel.OrderInfo orderInfo = order.order_info();
        if(orderInfo == null) return;
        List<PayModel.Paytype> paytypes = ret.paytype();
        if(paytypes == null) return;

        double payCash = orderInfo.pay_cash();
        double goods_amount = orderInfo.goods_amount();
        double bonusReduce = orderInfo.pd_amount();
        double shippingFee = orderInfo.shipping_fee();
        double fullDiscount = orderInfo.full_discount();
        String fullDesc = orderInfo.full_desc();

        setAmount(payCash, goods_amount, bonusReduce, shippingFee, fullDiscount, fullDesc);
        setPayment(paytypes);
        setTimer(orderInfo.cancel_time());
    }

    private void setPayment(List<PayModel.Paytype> payTypes){
        mPayProxy.initPayments(payTypes, true);
        super.UpdateData();
    }

    private void setTimer(long cancel_time){
        // An already expired cancel time starts no timer, so the pay button keeps its layout text.
        if(DateUtil.isExpire(cancel_time)){
            return;
        }
        mTimerCounter = new TimerCounter();
        // Each tick rewrites the button to the pay-now label, a line break and the time remaining
        // until cancel_time.
        mTimerCounter.startTimeCounter(() -> {
            mHelper.setText(R.id.pay_btn, "立即付款" + FunctorHelper.nextLine() + DateUtil.getRemainTime(cancel_time));
        });
    }

    @Override
    public void onDestroy() {
        if(mTimerCounter != null){
            mTimerCounter.stopTimeCounter();
        }
        super.onDestroy();
    }
}
