package com.bratatia.beautyshop.page.order;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.refs.proxy.OrderProxy;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class OrderUI {
    /**
     * Base for order list rows: binds the row click to the order's detail page, then hands off to
     * the position-based renderView.
     */
    abstract static class BaseOrderHolder extends ViewHolderWithHelper<OrderProxy.ItemData> {

        BaseOrderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, final OrderProxy.ItemData item, List payloads, MultiStyleHolder.OnActionListener listener) {
            // The adapter must be an OrderListFragment.Adapter; any other adapter fails this cast.
            OrderListFragment.Adapter a = (OrderListFragment.Adapter) adapter;
            OrderProxy proxy = a.getProxy();
            // Subclasses look up their data through the proxy by this position, not by the item.
            final int pos = getPosByObject(adapter, item);
            // The click captures pos at bind time and opens detail by that row's pay_sn.
            mHelper.setContentClick(v -> onItemClick(proxy, pos));
            renderView(adapter, pos, payloads, listener);
        }

        protected void renderView(MultiStyleAdapter adapter, int pos, List payloads, MultiStyleHolder.OnActionListener listener) {

        }


        private void onItemClick(OrderProxy proxy, int pos) {
            String pay_sn = proxy.pay_sn(pos);
            OrderDetailActivity.Open(pay_sn, proxy.vOrder());
        }

        @Override
        public void clearView() {
            // Drops the row click so a recycled view does not open the previous row's order.
            mHelper.clearContentClick();
        }
    }

    @Holder
    public static class OrderTitleHolder extends BaseOrderHolder implements TimerCounter.OnTimerUpdateListener {
        private OrderModel.OrderInfo orderInfo;

        public OrderTitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            super.clearView();
            mHelper.clearText(R.id.time, R.id.tv_state);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, int pos, List payloads, MultiStyleHolder.OnActionListener listener) {
            OrderModel.Order order = ((OrderListFragment.Adapter) adapter).getProxy().getOrder(pos);
            if (order == null) return;
            // orderInfo is kept for timer callbacks; when it is null the method returns before
            // registering the timer.
            this.orderInfo = order.order_info();
            if (this.orderInfo == null) return;

            setDesc(orderInfo);
            // The timer re-runs setDesc so the state can switch to expired while the row is on
            // screen.
            TimerCounter.setHolderTimer(mHelper, this);
        }

        private void setDesc(OrderModel.OrderInfo orderInfo) {
            mHelper.setText(R.id.time, DateUtil.formatTime4(orderInfo.add_time()));
            // An order in state 10 whose cancel_time has passed shows a local expired label
            // instead of the server's state_desc.
            if (orderInfo.order_state() == 10 && DateUtil.isExpire(orderInfo.cancel_time())) {
                mHelper.setText(R.id.tv_state, "已过期");
            } else {
                mHelper.setText(R.id.tv_state, orderInfo.state_desc());
            }
        }

        @Override
        public void onTimerUpdate() {
            // The timer can fire before a successful bind, when orderInfo is still null.
            if (orderInfo == null) return;
            setDesc(orderInfo);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_title;
        }
    }

    @Holder
    public static class OrderGoodHolder extends BaseOrderHolder {
        public OrderGoodHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            super.clearView();
            mHelper.clearImage(R.id.goodsIcon);
            mHelper.clearText(R.id.goodsName, R.id.goodsSku, R.id.unitPrice, R.id.goods_num);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, int pos, List payloads, MultiStyleHolder.OnActionListener listener) {
            OrderListFragment.Adapter a = (OrderListFragment.Adapter) adapter;
            OrderProxy proxy = a.getProxy();
            OrderModel.OrderGoods good = proxy.goods(pos);
            if (good == null) return;

            //获取订单编号
            OrderModel.Order order = proxy.getOrder(pos);
            if (order == null) return;
            OrderModel.OrderInfo info = order.order_info();
            if (info == null) return;

            initView(info.order_sn(), good);
        }

        public void initView(String order_sn, OrderModel.OrderGoods good) {
            if (good == null) return;
            switchOrderList();
            mHelper.setImage(R.id.goodsIcon, good.image());

            String flagText = good.type_desc();
            String red = FunctorHelper.redText(flagText);
            // The two-blank separator is added only when there is a type label, so an empty label
            // leaves the name unprefixed.
            String link = TextUtils.isEmpty(flagText) ? "" : FunctorHelper.addBlank(2);
            mHelper.setText(R.id.goodsName, red + link + good.name());

            mHelper.setText(R.id.goodsSku, good.goods_spec());
            mHelper.setText(R.id.unitPrice, PriceUtil.getPricePreFix(good.goods_price()));
            mHelper.setText(R.id.goods_num, "x" + good.num());
            mHelper.setVisible(good.refund(), R.id.refund_tips);

            //缺货
            TextView tv = (TextView) mHelper.getView(R.id.quehuo);
            FunctorHelper.goodsNotifyTip(good, tv);

            mHelper.setClick(R.id.refund_tips, v -> {
                // rec_id and num start at 0 and stay 0 if either accessor throws; the refund page
                // opens only when both are positive.
                int rId = 0;
                int gn = 0;
                try {
                    rId = good.rec_id();
                    gn = good.num();
                } catch (Exception e) {
                }
                if (rId > 0 && gn > 0)
                    RefundShipActivity.Open(order_sn, rId, gn);
            });
        }

        /**
         * List rows show the top divider; switchDetail and switchDetailLast pick one of the bottom
         * dividers instead.
         */
        private void switchOrderList() {
            mHelper.setVisible(true, R.id.v_divider);
            mHelper.setVisible(false, R.id.v_divider_bottom, R.id.v_divider_bottom_last);
        }

        public void switchDetail() {
            mHelper.setVisible(true, R.id.v_divider_bottom);
            mHelper.setVisible(false, R.id.v_divider, R.id.v_divider_bottom_last);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_goods;
        }

        public void switchDetailLast() {
            mHelper.setVisible(true, R.id.v_divider_bottom_last);
            mHelper.setVisible(false, R.id.v_divider, R.id.v_divider_bottom);
        }
    }

    @Holder
    public static class OrderActionsHolder extends BaseOrderHolder implements TimerCounter.OnTimerUpdateListener {
        private MultiStyleHolder.OnActionListener listener;
        private AlertDialog mDialog;
        private OrderModel.Order order;

        public OrderActionsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            super.clearView();
            // Resets all nine buttons, so a recycled row keeps no click, colour or background from
            // the previous order.
            for (int id : mBtnIds) {
                mHelper.clearClick(id);
                mHelper.setVisible(false, id);
                mHelper.setTextResourceColorStateList(R.drawable.selector_color_grey_white, id);
                mHelper.setBackGroundRes(R.drawable.selector_grey_red_r2, new int[]{id});
                mHelper.clearColor(id);
            }
        }

        /**
         * Button order matters: the action at index i is drawn on mBtnIds[i], so an order holds at
         * most nine actions.
         */
        private int[] mBtnIds = new int[]{
                R.id.btn_first,
                R.id.btn_second,
                R.id.btn_third,
                R.id.btn_fourth,
                R.id.btn_fifth,
                R.id.btn_sixth,
                R.id.btn_seventh,
                R.id.btn_eighth,
                R.id.btn_ninth
        };

        @Override
        public void renderView(MultiStyleAdapter adapter, int pos, List payloads, MultiStyleHolder.OnActionListener listener) {
            OrderListFragment.Adapter a = (OrderListFragment.Adapter) adapter;
            OrderProxy proxy = a.getProxy();
            // listener and order are kept so the timer can redraw the buttons.
            this.listener = listener;
            this.order = proxy.getOrder(pos);
            if (this.order == null) return;
            mHelper.setText(R.id.tv_price_info, this.order.actionTopTip());
            initView(order, this.listener);
            // The timer redraws the buttons each tick so the payment countdown stays current.
            TimerCounter.setHolderTimer(mHelper, this);
        }

        @Override
        public void onTimerUpdate() {
            if (order == null) return;
            initView(order, listener);//刷新当前页面
        }

        public void initView(OrderModel.Order order, MultiStyleHolder.OnActionListener listener) {
            if (order == null) return;
            List<OrderModel.OrderActions> actions = order.actions();
            // With no actions the whole container is hidden and no button is touched.
            if (actions == null || actions.isEmpty()) {
                mHelper.setVisible(false, R.id.action_container);
                return;
            }
            mHelper.setVisible(true, R.id.action_container);
            // order_info is read without a null check, so an order with actions must carry it.
            long cancel_time = order.order_info().cancel_time();
            for (int i = 0; i < actions.size(); i++) {
                OrderModel.OrderActions action = actions.get(i);
                final String a = action.action();
                setBtnClick(mBtnIds[i], action, order, listener);
                //如果是待支付则设置特殊的倒计时显示
                if ("if_payment".equals(a)) {
                    if (DateUtil.isExpire(cancel_time)) {
                        mHelper.setText(mBtnIds[i], "立即支付");
                    } else {
                        mHelper.setText(mBtnIds[i], action.title() + DateUtil.leftTime(cancel_time));
                    }
                }
            }
        }

        private void setBtnClick(int viewId, OrderModel.OrderActions action, OrderModel.Order order, MultiStyleHolder.OnActionListener l) {
            mHelper.setVisible(true, viewId);
            mHelper.setText(viewId, action.title());
            setColor(viewId, action.action());
            mHelper.setClick(viewId, v -> actionClick(action.action(), order, l));
        }

        private void setColor(int viewId, String action) {
            // if_lock and if_evaluation override text colour and background; the other listed
            // actions only set the selected state; unknown actions keep the clearView style.
            switch (action) {
                case "if_payment":
                case "if_receive":
                    mHelper.setSelect(true, viewId);
                    break;
                case "if_lock":
                    mHelper.setSelect(true, viewId);
                    mHelper.setTextResourceColor(R.color.colorPrimary, viewId);
                    mHelper.setBackGroundRes(R.color.primary_white, new int[]{viewId});
                    break;
                case "if_cancel":
                case "if_delete":
                case "if_refund_cancel":
                case "if_deliver":
                    mHelper.setSelect(false, viewId);
                    break;
                case "if_evaluation":
                    mHelper.setSelect(true, viewId);
                    mHelper.setTextResourceColor(R.color.primary_red, viewId);
                    mHelper.setBackGroundRes(R.drawable.btn_frame_red_r2, new int[]{viewId});
                    break;

            }
        }

        private void actionClick(final String action, OrderModel.Order order, MultiStyleHolder.OnActionListener l) {
            if (order == null) return;
            OrderModel.OrderInfo orderInfo = order.order_info();
            final String orderId = String.valueOf(orderInfo.order_id());
            final String pay_sn = orderInfo.pay_sn();
            final String order_sn = orderInfo.order_sn();
            // The id sent with the action depends on it: order_id as text for most, pay_sn for
            // payment, order_sn for refund cancel. Unlisted actions do nothing.
            switch (action) {
                case "if_cancel":
                case "if_delete":
                case "if_receive":
                case "if_deliver":
                case "if_lock":
                case "if_evaluation"://评价
                    onActionClicked(l, action, orderId);
                    break;
                case "if_payment"://支付
                    onActionClicked(l, action, pay_sn);
                    break;
                case "if_refund_cancel"://退款/退货
                    onActionClicked(l, action, order_sn);
                    break;
            }
        }

        private void onActionClicked(MultiStyleHolder.OnActionListener l, String action, String orderId) {
            //子视图被点击
            BlockListFragment.onClickNoAdapter(l, action, orderId);
        }

        /**
         * 不显示金额提示，并隐藏边距
         */
        public void hideMoneyTips() {
            // Used where the price tip is not wanted; occupy_view takes the spacing the divider
            // gave.
            mHelper.setVisible(false, R.id.tv_price_info, R.id.v_divider);
            mHelper.setVisible(true, R.id.occupy_view);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_actions;
        }
    }

    @Holder
    public static class RefundViewHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
        public RefundViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.time,
                    R.id.tv_state,
                    R.id.goodsName,
                    R.id.goodsSku,
                    R.id.unitPrice,
                    R.id.goods_num,
                    R.id.tv_order_sn,
                    R.id.tv_money_value,
                    R.id.tv_refund_state);
            mHelper.clearImage(R.id.goodsIcon);
            mHelper.clearContentClick();
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
            // The adapter must be a BlockListFragment.BlockAdapter and the item's content a
            // SpecialBlock.ContentItem.
            BlockListFragment.BlockAdapter ba = (BlockListFragment.BlockAdapter) adapter;
            BlockListRepository repo = ba.getRepository();
            SpecialBlock b = (SpecialBlock) item.getBlock();
            final SpecialBlock.ContentItem ci = (SpecialBlock.ContentItem) item.getContentItem();
            String idText = ci.showData();
            // A non-numeric id or any error while binding is caught; the toast shows only in debug
            // mode and the row stays as clearView left it.
            try {
                final Integer refund_id = Integer.parseInt(idText);
                RefundModel.Info data = repo.getBlockMeta().refund(refund_id);
                if (data == null) return;
                mHelper.setVisible(false, R.id.quehuo);//隐藏缺货提示
                // The goods row is shown for every refund_type except 1.
                mHelper.setVisible(data.refund_type() != 1, R.id.rl_goods);
                mHelper.setText(R.id.time, DateUtil.formatTime4(data.add_time()));
                mHelper.setText(R.id.tv_state, data.refund_type_desc());
                mHelper.setImage(R.id.goodsIcon, data.goods_image());
                mHelper.setText(R.id.goodsName, data.goods_name());
                mHelper.setText(R.id.goodsSku, data.goods_spec());
                mHelper.setText(R.id.unitPrice, PriceUtil.getPricePreFix(data.refund_amount()));
                mHelper.setText(R.id.goods_num, "X" + data.goods_num());
                mHelper.setText(R.id.tv_order_sn, "订单编号:" + FunctorHelper.addBlank(2) + data.order_sn());
                mHelper.setText(R.id.tv_money_value, "退款金额:" + FunctorHelper.addBlank(2) + FunctorHelper.priceColor(PriceUtil.getPricePreFix(data.refund_amount())));
                mHelper.setText(R.id.tv_refund_state, data.refund_state());
                // The row click is only set after every field is bound.
                mHelper.setContentClick(v -> BlockListFragment.onClickItem(listener, adapter, ci));
            } catch (Exception e) {
                Macro.debugMode(() -> ToastEx.show("RefundViewHolder中出错:" + e.getMessage()));
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_refund_order;
        }
    }
}
