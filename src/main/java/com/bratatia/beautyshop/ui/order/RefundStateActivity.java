/*
 * Shows the details of one refund or goods return, and lets the user submit a tracking number for
 * a return that awaits shipment. init shows LOADING and requests the record by id. The View
 * handler switches the status frame and passes the result to initView, which builds the title,
 * progress widget, info rows, seller and platform notes, shipping section and payment footer.
 * Submitting a tracking number sets mShipPending, so the Ship handler reacts only to that reply.
 * On success it posts UI event 17, which the refund list uses to reload, and then closes.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseExActivity;
import com.bratatia.beautyshop.ui.base.view.StatusFrameLayout;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundStateActivity extends BaseExActivity {
    /**
     * The id is the only extra; init reads it back under the same key and defaults to 0.
     */
    public static boolean Open(Context context, int refund_id) {
        Intent intent = new Intent(context, RefundStateActivity.class);
        intent.putExtra("REFUND_ID", refund_id);
        return IntentHelper.OpenIntent(context, intent);
    }

    private StatusFrameLayout mLayout;
    /**
     * True only between sending a ship request from this screen and receiving its Ship result, so
     * the handler ignores Ship events this screen did not ask for.
     */
    private boolean mShipPending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_state;
    }

    @Override
    protected void init() {
        final int refund_id = getIntent().getIntExtra("REFUND_ID", 0);

        mLayout = mHelper.getView(R.id.root_view);
        mLayout.switchStatus(StatusFrameLayout.Status.LOADING);
        // Retry resends the request with the id captured in init.
        mLayout.setReTry(new Runnable() {
            @Override
            public void run() {
                requestData(refund_id);
            }
        });

        requestData(refund_id);
    }

    private void requestData(int refund_id) {
        Requestor.Refund.view(refund_id, hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.View ret) {
        // A failed request shows the error screen, from which retry can reload.
        if (!ret.success()) {
            mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
            ToastEx.show(ret.message());
        } else {
            // A successful reply without a refund record shows the empty screen; initView is still
            // called but builds nothing when refund() is null.
            if (ret.refund() == null) {
                mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
            } else {
                mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
            }
            initView(ret);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.Ship ret) {
        if (!mShipPending) {
            return;
        }
        // The flag is cleared first, so a later Ship event is ignored whether this reply succeeded
        // or failed; after a failure the user can tap confirm again.
        mShipPending = false;
        ToastEx.show(ret.message());
        if (ret.success()) {
            // Type 17 is the event RefundListingActivity answers by reloading from the first page,
            // so the list shows the new state.
            post_event(new UIEvent.InnerMessage(17));
            finish();
        }
    }

    private void initView(RetTypes.Refund.View viewInfo) {
        final RefundModel.Info info = viewInfo.refund();
        OrderModel.Order order = viewInfo.order();

        if (info != null) {
            // refund_money() separates a money-only refund from a goods return; it decides the
            // title, the progress widget, the row labels and whether the shipping section applies.
            boolean isRefund = info.refund_money();
            // step is compared with 2, 3 and 4 below to choose the shipping and platform sections.
            int step = info.refund_step();

            ToolBarEx toolBarEx = mHelper.getView(R.id.toolbar_ex);
            if (isRefund) {
                toolBarEx.setTitle("退款详情");
            } else {
                toolBarEx.setTitle("退货详情");
            }

            LinearLayout stateLayout = mHelper.getView(R.id.process_container);
            if (isRefund) {
                RefundHolder.StateMoney stateMoney = new RefundHolder.StateMoney(this, stateLayout);
                stateMoney.initView(step, info.add_time());
                View returnView = stateMoney.getContentView();
                stateLayout.addView(returnView);
            } else {
                RefundHolder.StateShip stateShip = new RefundHolder.StateShip(this, stateLayout);
                stateShip.initView(step, info.add_time());
                View returnView = stateShip.getContentView();
                stateLayout.addView(returnView);
            }

            LinearLayout infoLayout = mHelper.getView(R.id.refund_info_container);
            RefundHolder.TextView shipContentView = new RefundHolder.TextView(this, infoLayout);
            List<String> shipNum = new ArrayList<>();
            shipNum.add("退款退货编号:" + FunctorHelper.addBlank(2) + info.refund_sn());

            String reason = info.reason_info();
            // An empty reason or buyer message is shown as 无 rather than left blank.
            shipNum.add((isRefund ? "退款原因:" : "退货原因:") + FunctorHelper.addBlank(2) + (TextUtils.isEmpty(reason) ? "无" : reason));

            shipNum.add("退款金额:" + FunctorHelper.addBlank(2) + FunctorHelper.redText(PriceUtil.getUnitPrice(info.refund_amount())));

            if (!isRefund) {
                shipNum.add("退款数量:" + FunctorHelper.addBlank(2) + info.goods_num());
            }

            String mes = info.buyer_message();
            shipNum.add("退款说明:" + FunctorHelper.addBlank(2) + (TextUtils.isEmpty(mes) ? "无" : mes));
            shipContentView.initView(null, false, shipNum);
            infoLayout.addView(shipContentView.getContentView());


            LinearLayout refundLayout = mHelper.getView(R.id.refund_state_container);
            RefundHolder.TextView notify = new RefundHolder.TextView(this, refundLayout);

            List<String> notifies = new ArrayList<>();
            notifies.add("审核状态:" + FunctorHelper.addBlank(2) + info.seller_state());

            // The seller note row is added only when the seller left a message.
            if (!TextUtils.isEmpty(info.seller_message())) {
                notifies.add("商家备注:" + FunctorHelper.addBlank(2) + info.seller_message());
            }
            notify.initView(null, true, notifies);
            refundLayout.addView(notify.getContentView());

            // This stays false unless the ship form is added, so the confirm button is hidden for
            // money refunds and for every other step.
            boolean showSendBtn = false;
            if (!isRefund) {
                // For a goods return: step 2 with need_express adds the tracking form and shows
                // the button, and step 3 or 4 shows the stored tracking code or 无. Step 1, or step
                // 2 without need_express, adds neither.
                if (step == 2 && info.need_express()) {
                    RefundHolder.Ship shipView = new RefundHolder.Ship(this, refundLayout);
                    refundLayout.addView(shipView.getContentView());
                    showSendBtn = true;

                    mHelper.setClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String input = mHelper.getEditText(R.id.et_ship_num);
                            // An empty tracking number is refused here and mShipPending stays
                            // false.
                            if (TextUtils.isEmpty(input)) {
                                ToastEx.show("请输入物流单号!");
                            } else {
                                // The flag is set before sending so that the Ship handler accepts
                                // the reply.
                                mShipPending = true;
                                Requestor.Refund.ship(info.refund_id(), input, RefundStateActivity.this.hashCode());
                            }
                        }
                    }, R.id.btn_confirm);
                } else if (step > 2) {
                    RefundHolder.TextView shipState = new RefundHolder.TextView(this, refundLayout);
                    List<String> shipContent = new ArrayList<>();
                    String code = info.shipping_code();
                    shipContent.add("物流单号:" + FunctorHelper.addBlank(2) + (TextUtils.isEmpty(code) ? "无" : code));

                    shipState.initView("退货发货信息", true, shipContent);
                    refundLayout.addView(shipState.getContentView());
                }
            }
            mHelper.setVisible(showSendBtn, R.id.btn_confirm);

            // The platform result rows appear for a money refund at step 3 and for either kind at
            // step 4; for example, a goods return at step 3 gets none.
            if ((isRefund && step == 3) || step == 4) {
                RefundHolder.TextView shipStateFinish = new RefundHolder.TextView(this, refundLayout);
                List<String> shipContent = new ArrayList<>();

                shipContent.add("平台确认:" + FunctorHelper.addBlank(2) + info.refund_state());
                shipContent.add("平台备注:" + FunctorHelper.addBlank(2) + info.admin_message());

                shipStateFinish.initView(null, true, shipContent);
                refundLayout.addView(shipStateFinish.getContentView());
            }

            LinearLayout tailLayout = mHelper.getView(R.id.payment_container);
            RefundHolder.Payment payment = new RefundHolder.Payment(this, tailLayout);
            // The footer takes the order number from the refund record but the order time from the
            // order in the same reply.
            payment.initView(true, info.order_sn(), order.order_info().add_time(), info.payment_desc());
            tailLayout.addView(payment.getContentView());
        }
    }


}
