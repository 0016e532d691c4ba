/*
 * Maps an action key and an order id to a confirmation dialog, a screen navigation, or a
 * state-change or refund request, using the vorder endpoints when mVOrder is set. The constructor
 * registers on the event bus, and onDestroy unregisters and drops the context, so it must be
 * called when the owner goes away. Only error replies are handled here: a matching error shows its
 * message as a toast and clears that request's handle.
 */
package com.bratatia.beautyshop.page.order;

import android.content.Context;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class OrderActionsManager {
    private Context mContext;
    private boolean mVOrder;
    private Call mCallChange;
    private Call mCallRefund;

    OrderActionsManager(Context context, boolean vOrder) {
        mContext = context;
        mVOrder = vOrder;
        register_bus();
    }

    public void onClick(String key, String orderId) {
        // Unknown keys do nothing. Cancel, delete, receive and refund act only on the positive
        // button, because their negative callbacks are empty.
        switch (key) {
            case "if_cancel":
                FunctorHelper.createDialog(mContext, "取消订单", Macro.CANCEL_ORDER_TIP(),
                        (dialogInterface, i) -> changeState("if_cancel", orderId), (dialogInterface, i) -> {
                });
                break;
            case "if_delete":
                FunctorHelper.createDialog(mContext, "删除订单", "确认删除此订单?",
                        (dialogInterface, i) -> changeState("if_delete", orderId), (dialogInterface, i) -> {
                });
                break;
            case "if_receive":
                FunctorHelper.createDialog(mContext, "收货", "确认收货?",
                        (dialogInterface, i) -> changeState("if_receive", orderId), (dialogInterface, i) -> {
                });
                break;
            case "if_payment":
                OrderPayActivity.Open(orderId, mVOrder);
                break;
            case "if_deliver":
                WebActivity.Open("查看物流", Macro.URL_WLADDRESS(orderId));
                break;
            case "if_refund_cancel":
                FunctorHelper.createDialog(mContext, "退款", Macro.REFUND_MONEY_TIP(),
                        (dialogInterface, i) -> refund(orderId), (dialogInterface, i) -> {
                });
                break;
            case "if_evaluation":
                // parseInt throws NumberFormatException for a non-numeric order id, as it does in
                // changeState.
                EvaluateActivity.Open(Integer.parseInt(orderId));
                break;
        }
    }

    /**
     * The action key is sent unchanged as the state name. No pending-request check exists, so each
     * confirmation sends a request and overwrites mCallChange.
     */
    private void changeState(String state, String id) {
        if (mVOrder)
            mCallChange = Requestor.QOrder.change_vstate(state, Integer.parseInt(id));
        else
            mCallChange = Requestor.QOrder.change_state(state, Integer.parseInt(id));
    }

    /**
     * Refund passes the order id as a string, unlike changeState, which parses it.
     */
    private void refund(String id) {
        if (mVOrder)
            mCallRefund = Requestor.Refund.refund_vorder(id);
        else
            mCallRefund = Requestor.Refund.refund_order(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        if (error.needHandle(mCallChange)) {
            ToastEx.show(error.getErrorMsg());
            mCallChange = null;
        } else if (error.needHandle(mCallRefund)) {
            ToastEx.show(error.getErrorMsg());
            mCallRefund = null;
        }
    }

    /**
     * After this call onClick would hand a null context to the dialog helper, so the manager
     * should not be reused.
     */
    public void onDestroy() {
        unregister_bus();
        mContext = null;
    }

    private void register_bus() {
        EventBusUtil.register(this);
    }

    private void unregister_bus() {
        EventBusUtil.unregister(this);
    }
}
