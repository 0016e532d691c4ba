/*
 * Shows the progress and details of one refund or goods return, picked by the "refund_id" route
 * extra. init injects the id, shows a loading state, subscribes to the event bus and sends a view
 * request whose Call is kept in mCall. Replies and errors arrive as bus events on the main thread,
 * and a handler acts on one only when needHandle matches the Call it stored. A good reply builds
 * the page in initView, which picks its sections from whether the refund is money-only and from
 * its step number. For a return waiting on a tracking number, the confirm button sends a ship
 * request tracked in mCallShip; when it succeeds, the page posts a refund list update and closes.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = "/refund/state")
public class RefundStateActivity extends BaseActivity {

    @Autowired(name = "refund_id")
    public int mRefundId;

    public static void Open(int refund_id) {
        ARouter.getInstance().build("/refund/state")
                .withInt("refund_id", refund_id)
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_state;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run before requestData, because mRefundId is still 0 until the injector fills it.
        ARouter.getInstance().inject(this);
        mLayout = mHelper.getView(R.id.root_view);
        mLayout.switchStatus(StatusFrameLayout.Status.LOADING);
        // Retry resends the same view request; the bus handlers move the layout out of this state
        // again.
        mLayout.setReTry(() -> requestData(mRefundId));
        // Subscribes before the request, so a quick reply posted on the bus has a subscriber.
        register_bus();
        requestData(mRefundId);
    }

    /**
     * Frame that switches between the loading, empty, error and normal states of the page.
     */
    private StatusFrameLayout mLayout;

    private void requestData(int refundId) {
        // Keeping the returned Call lets the handlers pick their own reply out of the bus traffic;
        // a newer request replaces it, so only the latest reply is acted on.
        mCall = Requestor.Refund.view(refundId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.View resp) {
        if (!resp.needHandle(mCall))
            return;
        mCall = null;
        // A reply with no refund record shows the empty state, and initView is not reached.
        if (resp.refund() == null) {
            mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
            return;
        }
        mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        // Any exception while building the views is caught, so the page stays in the normal state;
        // the toast goes through Macro.debugMode.
        try {
            initView(resp);
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("出现异常Exception:" + e.getMessage()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.Ship resp) {
        if (!resp.needHandle(mCallShip))
            return;
        // The list refresh event is posted before finish, so list pages are told about the shipped
        // return as this page closes.
        post_event(new UIEvent.UpdateRefundList());
        this.finish();
        mCallShip = null;
    }

    /**
     * Call of the pending ship request, set by the confirm button and cleared by the ship reply or
     * error handlers.
     */
    private Call mCallShip;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error resp) {
        // A view request error switches to the error state, from which the retry action can
        // reload. A ship error only shows a toast, and the entered form stays as it was.
        if (resp.needHandle(mCall)) {
            ToastEx.show(resp.getErrorMsg());
            mCall = null;
            mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
        } else if (resp.needHandle(mCallShip)) {
            ToastEx.show(resp.getErrorMsg());
            mCallShip = null;
        }
    }

    private void initView(RetTypes.Refund.View resp) {
        RefundModel.Info refund = resp.refund();
        OrderModel.Order order = resp.order();
        if (refund == null)
            return;
        // True for a money-only refund and false for a goods return; this picks the title, the
        // process holder and the return sections below.
        boolean moneyRefund = refund.refund_money();
        int step = refund.refund_step();
        ToolBarEx toolbar = mHelper.getView(R.id.toolbar_ex);
        if (moneyRefund)
            toolbar.setTitle("退款详情");
        else
            toolbar.setTitle("退货详情");

        LinearLayout process_container = mHelper.getView(R.id.process_container);
        if (moneyRefund) {
            // Each holder is inflated against process_container and then added to the container
            // that shows it.
            RefundHolder.StateMoney holder = H.createViewHolder(process_container, H.id.StateMoney_RefundHolder_com_bratatia_beautyshop_page_order);
            holder.setActivityOrFragment(this, null);
            holder.initView(step, refund.add_time());
            process_container.addView(holder.getContentView());
        } else {
            RefundHolder.StateShip holder = H.createViewHolder(process_container, H.id.StateShip_RefundHolder_com_bratatia_beautyshop_page_order);
            holder.setActivityOrFragment(this, null);
            holder.initView(step, refund.add_time());
            process_container.addView(holder.getContentView());
        }

        LinearLayout refund_info_container = mHelper.getView(R.id.refund_info_container);
        RefundHolder.TextView refundInfo = H.createViewHolder(process_container, H.id.TextView_RefundHolder_com_bratatia_beautyshop_page_order);
        refundInfo.setActivityOrFragment(this, null);
        List<String> refundInfoList = new ArrayList<>();
        refundInfoList.add("退款退货编号:" + FunctorHelper.addBlank(2) + refund.refund_sn());
        String reason = refund.reason_info();
        // An empty reason shows as "无", and the label changes between refund and return.
        refundInfoList.add((moneyRefund ? "退款原因:" : "退货原因:") + FunctorHelper.addBlank(2) + (TextUtils.isEmpty(reason) ? "无" : reason));
        refundInfoList.add("退款金额:" + FunctorHelper.addBlank(2) + FunctorHelper.priceColor(PriceUtil.getPricePreFix(refund.refund_amount())));
        // The goods count line appears only for returns.
        if (!moneyRefund)
            refundInfoList.add("退款数量:" + FunctorHelper.addBlank(2) + refund.goods_num());
        String buyerMessage = refund.buyer_message();
        refundInfoList.add("退款说明:" + FunctorHelper.addBlank(2) + (TextUtils.isEmpty(buyerMessage) ? "无" : buyerMessage));

        refundInfo.initView(null, false, refundInfoList);
        refund_info_container.addView(refundInfo.getContentView());

        /* 审核状态 */
        LinearLayout refund_state_container = mHelper.getView(R.id.refund_state_container);
        RefundHolder.TextView refundState = H.createViewHolder(process_container, H.id.TextView_RefundHolder_com_bratatia_beautyshop_page_order);
        refundState.setActivityOrFragment(this, null);
        List<String> refundStateList = new ArrayList<>();
        refundStateList.add("审核状态:" + FunctorHelper.addBlank(2) + refund.seller_state());
        // The seller note line is added only when the note is not empty.
        if (!TextUtils.isEmpty(refund.seller_message()))
            refundStateList.add("商家备注:" + FunctorHelper.addBlank(2) + refund.seller_message());

        refundState.initView(null, true, refundStateList);
        refund_state_container.addView(refundState.getContentView());

        // Stays false unless the return tracking form is shown, so the confirm button is hidden in
        // every other case.
        boolean showBtnReturn = false;
        if (!moneyRefund) {
            // 退货填写物流单号
            if (step == 2 && refund.need_express()) {
                // Step 2 of a return that needs shipping shows the return address and a tracking
                // number form. The click handler rejects an empty number with a toast and
                // otherwise sends the ship request. For example, step 2 with need_express shows
                // this form, step 3 shows the stored shipping code, and step 1 shows neither.
                RefundHolder.Ship returnInfo = H.createViewHolder(process_container, H.id.Ship_RefundHolder_com_bratatia_beautyshop_page_order);
                returnInfo.setActivityOrFragment(this, null);
                returnInfo.initView(resp.return_address().full_info());
                refund_state_container.addView(returnInfo.getContentView());

                mHelper.setClick(v -> {
                    String ship_sn = mHelper.getEditText(R.id.et_ship_num);
                    if (TextUtils.isEmpty(ship_sn)) {
                        ToastEx.show("请输入物流单号!");
                        return;
                    }
                    mCallShip = Requestor.Refund.ship(refund.refund_id(), ship_sn);
                }, R.id.btn_confirm);
                showBtnReturn = true;
            } else if (step > 2) {
                RefundHolder.TextView shipInfo = H.createViewHolder(process_container, H.id.TextView_RefundHolder_com_bratatia_beautyshop_page_order);
                shipInfo.setActivityOrFragment(this, null);
                List<String> shipInfoList = new ArrayList<>();
                String ship_sn = refund.shipping_code();
                shipInfoList.add("物流单号:" + FunctorHelper.addBlank(2) + (TextUtils.isEmpty(ship_sn) ? "无" : ship_sn));
                shipInfo.initView("退货发货信息", true, shipInfoList);
                refund_state_container.addView(shipInfo.getContentView());
            }
        }
        // Hides the confirm button for every money-only refund and for returns outside the
        // tracking form case.
        mHelper.setVisible(showBtnReturn, R.id.btn_confirm);

        // The platform section shows for a money refund at step 3 or for any refund at step 4; a
        // return at step 3 does not show it.
        if ((moneyRefund && step == 3) || step == 4) {
            RefundHolder.TextView msgInfo = H.createViewHolder(process_container, H.id.TextView_RefundHolder_com_bratatia_beautyshop_page_order);
            msgInfo.setActivityOrFragment(this, null);
            List<String> msgInfoList = new ArrayList<>();
            msgInfoList.add("平台确认:" + FunctorHelper.addBlank(2) + refund.refund_state());
            msgInfoList.add("平台备注:" + FunctorHelper.addBlank(2) + refund.admin_message());

            msgInfo.initView(null, true, msgInfoList);
            refund_state_container.addView(msgInfo.getContentView());
        }

        LinearLayout payment_container = mHelper.getView(R.id.payment_container);
        RefundHolder.Payment payment = H.createViewHolder(process_container, H.id.Payment_RefundHolder_com_bratatia_beautyshop_page_order);
        payment.setActivityOrFragment(this, null);
        // Needs resp.order() to be non-null; otherwise the exception is caught by handle_protocol
        // and the rest of the page is left unbuilt.
        payment.initView(true, refund.order_sn(),
                order.order_info().add_time(), refund.payment_desc());
        payment_container.addView(payment.getContentView());
    }
}
