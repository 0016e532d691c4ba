/*
 * Shows a single order's details and lets the user act on it. The screen is opened by route with a
 * pay serial number and the vOrder flag. init injects those route extras, registers on the event
 * bus and sends an info request; vOrder picks vinfo or info. The OrderDetail event arrives on the
 * main thread and fills separate containers for the pay countdown, address, goods, price, invoice
 * and action buttons. mCall holds the pending request so that error events can be matched to it.
 * The pay tip and action holders queue redraw runnables in mTasks, which TimerCounter ticks replay
 * once onResume has registered the activity.
 */
package com.bratatia.beautyshop.page.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.CopyBoardManager;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.PermissionModel;
import com.bratatia.beautyshop.model.PriceModel;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.holder.blocks.PayErrorHolder;
import com.bratatia.beautyshop.page.other.PermissionManagerActivity;
import com.bratatia.beautyshop.page.pay.tips.PriceUI;
import com.bratatia.beautyshop.page.unicorn.UnicornService;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/order/detail")
public class OrderDetailActivity extends BaseActivity implements TimerCounter.OnTimerUpdateListener {
    public static void Open(String pay_sn, boolean vOrder) {
        ARouter.getInstance().build("/order/detail")
            .withString("pay_sn", pay_sn)
            .withBoolean("vOrder", vOrder)
            .navigation();
    }

    @Autowired(name = "pay_sn") public String mPaySn;
    @Autowired public boolean vOrder;

    /**
     * When the activity is brought back with another intent, the route extras are injected again
     * and the order is fetched again.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ARouter.getInstance().inject(this);
        requestData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Injection must run before requestData and initActionUtil, because both read mPaySn or
        // vOrder.
        ARouter.getInstance().inject(this);
        // The activity registers on the bus before the request is sent, so the response event
        // cannot be missed.
        register_bus();
        requestData();
        initActionUtil();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_order_detail_ex;
    }

    private OrderActionsManager mActionManager;
    private void initActionUtil() {
        mActionManager = new OrderActionsManager(this, vOrder);
    }

    /**
     * No pending-request check is made here, so a second call replaces mCall and only the newest
     * request is matched by handle_error.
     */
    private void requestData() {
        if (vOrder) {
            mCall = Requestor.QOrder.vinfo(mPaySn);
        } else {
            mCall = Requestor.QOrder.info(mPaySn);
        }
    }

    /**
     * The detail response is not filtered by mCall. It clears the pending request and rebuilds
     * each section in turn. A null order leaves the previously drawn views unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.OrderDetail resp) {
        mCall = null;
        //order
        OrderModel.Order order = resp.order();
        if (order == null) return;
        OrderModel.ReceiverInfo receiverInfo = order.receiver_info();
        //order goods
        List<OrderModel.OrderGoods> orderGoods = order.goods();
        //order info
        OrderModel.OrderInfo orderInfo = order.order_info();

        updatePayTip(order);
        updateAddress(receiverInfo);
        updateGoods(orderInfo.order_sn(), orderGoods);
        updatePrice(orderInfo);
        updateInvoice(orderInfo, resp.order().invoice());
        // Action buttons pass extra[0] as the action type string and extra[1] as the pay serial
        // number, and both go straight to OrderActionsManager.
        updateActions(order, new MultiStyleHolder.OnActionListener<OrderModel.OrderInfo>() {
            @Override public void onClick(View view, OrderModel.OrderInfo data, MultiStyleAdapter adapter, Object... extra) {
                String type = (String) extra[0];
                String paysn = (String) extra[1];
                mActionManager.onClick(type, paysn);
            }

            @Override public void onLongClick(View view, OrderModel.OrderInfo data, MultiStyleAdapter adapter, Object... extra) { }
        });
    }

    /**
     * A delete ("if_delete") confirms with a toast and closes the screen. Any other state change
     * re-requests the order so the sections redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.ChangeState state) {
        if ("if_delete".equals(state.act_type())) {
            ToastEx.show("删除订单成功!");
            finish();
        } else {
            requestData();
        }
    }

    /**
     * Only errors that belong to this activity's pending request are shown; the reference is then
     * cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        if (error.needHandle(mCall)) {
            ToastEx.show(error.getErrorMsg());
            mCall = null;
        }
    }

    /**
     * The queued runnables are replayed on every timer tick. Each updatePayTip or updateActions
     * call appends one runnable, and the list is never cleared.
     */
    private List<Runnable> mTasks = new ArrayList<>();
    private void updatePayTip(OrderModel.Order order) {
        long cancelTime = order.order_info().cancel_time();
        // Once the cancel time has passed, nothing is rebuilt and the container keeps whatever it
        // already held.
        if (DateUtil.isExpire(cancelTime)) return;
        LinearLayout payTipContainer = mHelper.getView(R.id.pay_tip_container);
        // The container is cleared first so that a repeated detail response replaces the tip
        // instead of stacking a second one.
        payTipContainer.removeAllViews();
        int type = H.id.PayErrorHolder_com_bratatia_beautyshop_page_holder_blocks;//pay tips
        PayErrorHolder holder = (PayErrorHolder) H.createViewHolder(payTipContainer, type);
        holder.setActivityOrFragment(this, null);
        holder.clearView();
        holder.initView(cancelTime);
        payTipContainer.addView(holder.getContentView());
        // Each tick clears the holder and initialises it again from the same cancelTime, redrawing
        // its content.
        mTasks.add((Runnable) () -> {
            holder.clearView();
            holder.initView(cancelTime);
        });
    }

    private void updateAddress(OrderModel.ReceiverInfo receiverInfo) {
        // Without receiver info, the address container is left untouched.
        if (receiverInfo == null) return;
        LinearLayout addressContainer = mHelper.getView(R.id.address_container);
        addressContainer.removeAllViews();
        int type = H.id.Address_PayUI_com_bratatia_beautyshop_page_order;//address holder
        PayUI.Address holder = (PayUI.Address) H.createViewHolder(addressContainer, type);
        holder.setActivityOrFragment(this, null);
        holder.initView(receiverInfo);
        addressContainer.addView(holder.getContentView());
    }

    private void updateGoods(String order_sn, List<OrderModel.OrderGoods> orderGoods) {
        LinearLayout goodsContainer = mHelper.getView(R.id.goods_container);
        goodsContainer.removeAllViews();
        int type = H.id.OrderGoodHolder_OrderUI_com_bratatia_beautyshop_page_order;//goods holder
        // Every item but the last gets switchDetail and the last gets switchDetailLast. With 3
        // goods, indices 0 and 1 use switchDetail and index 2 uses switchDetailLast. An empty list
        // adds nothing.
        int size = orderGoods.size();
        for (int i = 0; i < size; i++) {
            OrderModel.OrderGoods orderGood = orderGoods.get(i);
            OrderUI.OrderGoodHolder holder = (OrderUI.OrderGoodHolder) H.createViewHolder(goodsContainer, type);
            holder.setActivityOrFragment(this, null);
            holder.initView(order_sn, orderGood);
            if (i != size - 1) {
                holder.switchDetail();
            } else {
                holder.switchDetailLast();
            }
            View contentView = holder.getContentView();
            // Tapping a goods row opens the detail page for that row's goods_id, captured per
            // iteration.
            contentView.setOnClickListener(v -> GoodsDetailActivity.Open(orderGood.goods_id()));
            goodsContainer.addView(contentView);
        }
    }

    private void updatePrice(PriceModel priceModel) {
        LinearLayout container = mHelper.getView(R.id.container);
        // The OrderInfo object is passed in as the PriceModel and rendered with the "type_order"
        // layout.
        PriceUI.inflateView("type_order", container, priceModel, true);
    }

    private void updateInvoice(OrderModel.OrderInfo orderInfo, InvoiceModel.Invoice invoice) {
        // An order without an invoice leaves the invoice container untouched.
        if (invoice == null) return;
        LinearLayout invoiceContainer = mHelper.getView(R.id.invoice_container);
        invoiceContainer.removeAllViews();
        int type = H.id.Invoice_PayUI_com_bratatia_beautyshop_page_order;//invoice holder
        PayUI.Invoice holder = (PayUI.Invoice) H.createViewHolder(invoiceContainer, type);
        holder.setActivityOrFragment(this, null);
        // Clicks carry a PartialClick in extra[0] whose type picks the action. "order_copy_sn"
        // copies extra[1] to the clipboard. "order_service_online" opens the customer service chat
        // with this order's amounts. "order_service_call" asks for CALL_PHONE through
        // PermissionManagerActivity, tagged with this activity's hashCode, and the answer comes
        // back as a PermissionModel event. Other types and non-PartialClick extras are ignored.
        holder.initView(invoice.inv_content(), orderInfo, new MultiStyleHolder.OnActionListener<OrderModel.OrderInfo>() {
            @Override public void onClick(View view, OrderModel.OrderInfo data, MultiStyleAdapter adapter, Object... extra) {
                Object o = extra[0];
                if (o instanceof PartialClick) {
                    PartialClick e = (PartialClick) o;
                    String type = e.type();
                    switch (type) {
                        case "order_copy_sn":
                            CopyBoardManager.copyDataToClipboard((String) extra[1], OrderDetailActivity.this);
                            break;
                        case "order_service_online":
                            openService(orderInfo.order_sn(), orderInfo.order_amount(), orderInfo.pay_cash());
                            break;
                        case "order_service_call":
                            PermissionManagerActivity.Open(Manifest.permission.CALL_PHONE, OrderDetailActivity.this.hashCode());
                            break;
                    }
                }
            }

            @Override public void onLongClick(View view, OrderModel.OrderInfo data, MultiStyleAdapter adapter, Object... extra) {
            }
        }, true);
        invoiceContainer.addView(holder.getContentView());
    }

    /**
     * order_total receives order_amount and amount receives pay_cash from the caller.
     */
    private void openService(String order_sn, double order_total, double amount) {
        UnicornService.OpenForOrderDetail(this, order_sn, order_total, amount);
    }

    private void updateActions(OrderModel.Order order, MultiStyleHolder.OnActionListener listener) {
        LinearLayout actionsContainer = mHelper.getView(R.id.actions_container);
        actionsContainer.removeAllViews();

        // The container is cleared before this check, so an order with no actions ends with an
        // empty bar rather than stale buttons.
        if (order.actions() == null || order.actions().isEmpty()) return;//当前actions为空

        int type = H.id.OrderActionsHolder_OrderUI_com_bratatia_beautyshop_page_order;//order actions holder
        OrderUI.OrderActionsHolder holder = (OrderUI.OrderActionsHolder) H.createViewHolder(actionsContainer, type);
        holder.setActivityOrFragment(this, null);
        holder.clearView();
        // hideMoneyTips runs only on the first build; the timer runnable re-initialises the holder
        // without calling it again.
        holder.hideMoneyTips();
        holder.initView(order, listener);
        actionsContainer.addView(holder.getContentView());
        mTasks.add((Runnable) () -> {
            holder.clearView();
            holder.initView(order, listener);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(PermissionModel model) {
        // needHandle is given this activity's hashCode and CALL_PHONE, so permission results
        // requested by other screens are ignored. A grant starts the service call; a denial shows
        // a toast.
        if (model.needHandle(this.hashCode(), Manifest.permission.CALL_PHONE)) {
            if (model.granted()) {
                FunctorHelper.instance().callService(this);
            } else {
                ToastEx.show("请授予拨打电话权限!");
            }
        }
    }

    @Override public void onDestroy() {
        if (mActionManager != null) mActionManager.onDestroy();
        // The timer is registered in onResume and removed only here, so ticks keep running while
        // the activity is paused or stopped.
        TimerCounter.unRegisterTimer(this);
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        TimerCounter.registerTimer(this);
    }

    /**
     * Each tick runs every queued redraw in the order it was added.
     */
    @Override public void onTimerUpdate() {
        for (Runnable task : mTasks) {
            task.run();
        }
    }
}
