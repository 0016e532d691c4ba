/*
 * Shows orders in a multi-style list. Proxy turns each order into a title row, one row per goods
 * item and an actions row, and the holder classes bind those rows to views. Proxy keeps two
 * structures that must stay in step: a map from order id to order, and the flat row list whose
 * rows carry that id. Holders read an order back through Proxy.getOrder(pos), so each row's view
 * reflects the order stored under its id. Action buttons either confirm and send change-state or
 * refund requests, or open the payment, tracking and detail screens. handle_actions takes a
 * change-state result and redraws or drops that order's rows.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.holder.OnUpdateHolderListener;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderUI {
    /**
     * Row source for the order list; mOrders and mItems must be filled and emptied together,
     * because getOrder resolves a row through its order id.
     */
    public static class Proxy implements MultiStyle.IProxy<List<OrderModel.Order>> {
        /**
         * View type constants stored in each ItemData; getItemViewType returns them so the list
         * can pick a holder.
         */
        public static final int ITEM_TITLE = 0;
        public static final int ITEM_GOODS = 1;
        public static final int ITEM_ACTIONS = 2;
        /**
         * Keyed by order id, holding one order per id; a second put for the same id replaces the
         * first.
         */
        private SparseArray<OrderModel.Order> mOrders = new SparseArray<>();
        /**
         * Flat rows in display order; each order's rows are consecutive: title, goods in list
         * order, then actions.
         */
        private List<ItemData> mItems = new ArrayList<>();

        static class ItemData {
            private int order_id;
            /**
             * Index into order.goods() for ITEM_GOODS rows; title and actions rows store -1.
             */
            private int goods_pos;
            private int view_type;
            ItemData(int order_id, int view_type, int pos) {
                this.order_id = order_id;
                this.view_type = view_type;
                this.goods_pos = pos;
            }
            public int order_id() { return order_id; }
            int goods_pos() { return goods_pos; }
            int view_type() { return view_type; }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ItemData getItem(int pos) {
            return mItems.get(pos);
        }

        @Override
        public int getItemViewType(int pos) {
            // For a row at pos, returns ITEM_TITLE, ITEM_GOODS or ITEM_ACTIONS as set in
            // addItemData.
            return mItems.get(pos).view_type();
        }

        /**
         * A result with no order drops every row for its id; otherwise the order is compared
         * against the list's state filter.
         */
        public void handle_actions(RetTypes.ROrder.ChangeState state, int order_state) {
            OrderModel.Order order = state.order();
            int order_id = state.order_id();
            if (order==null) {
                remove(order_id);
            } else {
                handle_actions(order, order_state);
            }
        }

        /**
         * order_state is the state the list shows. Same state: the order's rows are rebuilt in
         * place. State changed: its rows are removed, since it no longer belongs here. Order not
         * listed: editItem is called, but it only changes rows that already exist.
         */
        public void handle_actions(OrderModel.Order order, int order_state) {
            if (order != null) {
                OrderModel.OrderInfo orderInfo = order.order_info();
                int order_id = orderInfo.order_id();
                boolean has_order = hasOrder(order_id);
                boolean same_state = order_state == orderInfo.order_state();
                if (has_order & same_state) {
                    editItem(order);
                } else if (has_order & !same_state) {
                    remove(order_id);
                } else {
                    editItem(order);
                }
            }
        }

        @Override
        public void addData(List<OrderModel.Order> orders) {
            addList(orders);
        }

        @Override
        public void clear() {
            mOrders.clear();
            mItems.clear();
        }

        /**
         * Appends each order at the end (pos -1), keeping the given order of the list.
         */
        private void addList(List<OrderModel.Order> orders) {
            for (OrderModel.Order order : orders) {
                addItem(order, -1);
            }
        }

        /**
         * Stores the order before adding its rows, so getOrder works for the new rows as soon as
         * they exist.
         */
        void addItem(OrderModel.Order order, int pos) {
            int order_id = order.order_info().order_id();
            mOrders.put(order_id, order);
            addItemData(order, pos);
        }

        /**
         * Ids of zero or below are ignored. Scanning stops at the first row whose id is smaller
         * than order_id, so this relies on rows being ordered by descending order id.
         */
        public void remove(int order_id) {
            if (order_id>0) {
                Iterator<ItemData> iterator = mItems.iterator();
                while (iterator.hasNext()) {
                    int start = iterator.next().order_id();
                    if (start == order_id) {
                        iterator.remove();
                    }
                    if (start < order_id) {
                        break;
                    }
                }
                // Runs whether or not a row matched, so the map entry goes too.
                mOrders.delete(order_id);
            }
        }

        /**
         * Returns the index of the first row with this id, i.e. the order's title row, or -1 if
         * none; linear in the row count.
         */
        private int searchStart(int order_id) {
            int start = 0;
            Iterator<ItemData> iterator = mItems.iterator();
            while (iterator.hasNext()) {
                int id = iterator.next().order_id();
                if (id == order_id) {
                    return start;
                }
                start++;
            }
            return -1;
        }

        /**
         * Replacing in place: the first row index is found before removal, then the new rows are
         * inserted there. For example, an order at rows 4–7 whose goods grow from 2 to 3 comes
         * back as rows 4–8.
         */
        private void editItem(OrderModel.Order order) {
            int order_id = order.order_info().order_id();
            int start = searchStart(order_id);
            // With no rows for this id nothing is changed, not even the map.
            if (start>=0) {
                remove(order_id);
                addItem(order, start);
            }
        }

        /**
         * Uses the row's id to find the current order object, so a row reflects edits made through
         * editItem.
         */
        OrderModel.Order getOrder(int pos) {
            ItemData item = getItem(pos);
            return mOrders.get(item.order_id);
        }

        boolean hasOrder(int order_id) {
            OrderModel.Order order = mOrders.get(order_id);
            return order != null;
        }

        /**
         * Only meaningful for ITEM_GOODS rows; on title or actions rows goods_pos is -1, and
         * list.get would throw.
         */
        public OrderModel.OrderGoods goods(int pos) {
            OrderModel.OrderGoods goods = null;
            OrderModel.Order order = getOrder(pos);
            if (order!=null) {
                List<OrderModel.OrderGoods> list = order.goods();
                if (list!=null) {
                    ItemData item = getItem(pos);
                    goods = list.get(item.goods_pos());
                }
            }
            return goods;
        }

        /**
         * Returns null when the order or its info is missing; BaseOrderHolder then skips opening
         * the detail screen.
         */
        public String pay_sn(int pos) {
            String sn = null;
            OrderModel.Order order = getOrder(pos);
            if(order!=null) {
                OrderModel.OrderInfo orderInfo = order.order_info();
                if(orderInfo!=null) {
                    sn = orderInfo.pay_sn();
                }
            }
            return sn;
        }

        /**
         * pos -1 appends; pos 0 or above inserts at pos and increments it after each row. For
         * example, an order with two goods at pos 5 gives title at 5, goods 0 at 6, goods 1 at 7
         * and actions at 8. The order must have non-null info and goods.
         */
        private void addItemData(OrderModel.Order order, int pos) {
            int order_id = order.order_info().order_id();
            if (pos>=0) {
                mItems.add(pos++, new ItemData(order_id, ITEM_TITLE,-1));
            } else {
                mItems.add(new ItemData(order_id, ITEM_TITLE, -1));
            }
            // One row per goods entry, each storing its index i so goods(pos) can fetch it.
            for(int i=0; i<order.goods().size(); i++) {
                if (pos>=0) {
                    mItems.add(pos++, new ItemData(order_id, ITEM_GOODS, i));
                } else {
                    mItems.add(new ItemData(order_id, ITEM_GOODS, i));
                }
            }
            if (pos>=0) {
                mItems.add(pos++, new ItemData(order_id, ITEM_ACTIONS,-1));
            } else {
                mItems.add(new ItemData(order_id, ITEM_ACTIONS, -1));
            }
        }
    }

    /**
     * Common base for the three order row holders: tapping any part of the row opens the order
     * detail screen.
     */
    static abstract class BaseOrderHolder extends MultiStyle.ViewHolder {

        BaseOrderHolder(View item) {
            super(item);
        }
        BaseOrderHolder(Context ctx, ViewGroup parent) {
            super(ctx, parent);
        }

        @Override
        public void initView(final MultiStyle.IProxy iProxy, final int pos, MultiStyle.OnClickListener callback) {
            // The proxy and pos are captured in the listener, so it reads the pay serial at tap
            // time, from the row the holder was bound to.
            mHelper.setContentClick(v -> {
                OrderUI.Proxy proxy = (OrderUI.Proxy)iProxy;
                String pay_sn = proxy.pay_sn(pos);
                // Rows with an empty or null pay serial do nothing on tap.
                if (!TextUtils.isEmpty(pay_sn)) {
                    OrderDetailActivity.Open(mContext, pay_sn);
                }
            });
        }

        @Override
        public void clearView() {
            mHelper.clearContentClick();
        }
    }

    /**
     * Binds the title row: creation time and state text; the state is refreshed in onUpdate.
     */
    public static class OrderTitleHolder extends BaseOrderHolder implements OnUpdateHolderListener {

        public OrderTitleHolder(View view) { super(view); }
        public OrderTitleHolder(Context ctx, ViewGroup parent) { super(ctx, parent); }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_title;
        }

        @Override
        public void clearView() {
            super.clearView();
            mHelper.clearText(R.id.tv_time, R.id.tv_state);
        }

        /**
         * Safe to call repeatedly: it only sets the text of two views, so it also serves as the
         * refresh path.
         */
        @Override
        public void onUpdate(final MultiStyle.IProxy iProxy, final int pos) {
            OrderUI.Proxy proxy = (OrderUI.Proxy)iProxy;
            OrderModel.Order order = proxy.getOrder(pos);
            if (order!=null) {
                OrderModel.OrderInfo orderInfo = order.order_info();
                if (orderInfo!=null) {
                    mHelper.setText(R.id.tv_time, FunctorHelper.realTimeShort(orderInfo.add_time()));
                    int order_state = orderInfo.order_state();
                    long cancel_time = orderInfo.cancel_time();
                    // In state 10, once cancel_time has passed, a fixed expiry label replaces the
                    // server's state text.
                    if (order_state==10&&DateUtil.isExpire(cancel_time)) {
                        mHelper.setText(R.id.tv_state, "已过期");
                    } else {
                        mHelper.setText(R.id.tv_state, orderInfo.state_desc());
                    }
                }
            }
        }

        /**
         * Binds the click through the base class first, then fills the text via onUpdate.
         */
        @Override
        public void initView(final MultiStyle.IProxy iProxy, final int pos, MultiStyle.OnClickListener callback) {
            super.initView(iProxy, pos, callback);
            onUpdate(iProxy, pos);
        }

        /**
         * Returns true so this holder reports that it needs refreshing through onUpdate.
         */
        @Override
        public boolean isNeedUpdate() {
            return true;
        }
    }

    /**
     * Binds one goods row; the public initView(order_sn, goods) also lets other screens reuse it
     * without a Proxy.
     */
    public static class OrderGoodHolder extends BaseOrderHolder {
        public OrderGoodHolder(View item) { super(item); }

        public OrderGoodHolder(Context ctx, ViewGroup parent) {
            super(ctx, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_goods;
        }

        @Override
        public void clearView() {
            super.clearView();
            mHelper.clearImage(R.id.goodsIcon);
            mHelper.clearText(R.id.goodsLabel, R.id.goodsDesc, R.id.unitPrice, R.id.goods_num);
        }

        /**
         * Needs both the goods item and the order's info; if either is missing, only the base
         * click is set.
         */
        @Override
        public void initView(final MultiStyle.IProxy iProxy, final int pos, MultiStyle.OnClickListener callback) {
            super.initView(iProxy, pos, callback);
            OrderModel.OrderGoods goods = ((Proxy)iProxy).goods(pos);
            if (goods!=null) {
                OrderUI.Proxy proxy = (OrderUI.Proxy)iProxy;
                OrderModel.Order order = proxy.getOrder(pos);
                if (order!=null) {
                    OrderModel.OrderInfo orderInfo = order.order_info();
                    if (orderInfo!=null) {
                        String order_sn = orderInfo.order_sn();
                        initView(order_sn, goods);
                    }
                }
            }
        }

        /**
         * A null goods leaves the view as cleared.
         */
        public void initView(String order_sn, OrderModel.OrderGoods goods) {
            if (goods!=null) {
                mHelper.setImage(R.id.goodsIcon, goods.image());
                String type = goods.type_desc();
                // Type text comes first in red, then two blanks only when a type exists, then the
                // name; with no type the label is just the red empty text plus the name.
                mHelper.setText(R.id.goodsLabel, FunctorHelper.redText(type)+ (TextUtils.isEmpty(type)?"":FunctorHelper.addBlank(2))+goods.name());
                mHelper.setText(R.id.goodsDesc, goods.goods_spec());
                mHelper.setText(R.id.unitPrice, PriceUtil.getUnitPrice(goods.goods_pay_price()));
                mHelper.setText(R.id.goods_num,"x"+goods.num());
                // The refund link shows only for goods marked refundable; its click is set either
                // way, though while hidden it can't be tapped.
                mHelper.setVisible(goods.refund(), R.id.refund_tips);
                // Reads rec_id and num at tap time; if either getter throws, both stay 0 and
                // nothing opens.
                mHelper.setClick(R.id.refund_tips, v-> {
                    int rec_id = 0;
                    int num = 0;
                    try {
                        rec_id = goods.rec_id();
                        num = goods.num();
                    } catch (Exception ignore) {}
                    if (rec_id>0&&num>0) {
                        RefundShiplActivity.Open(mContext, order_sn, rec_id, num);
                    }
                });
            }
        }

        /**
         * Divider layout for a goods row that has more rows after it on a detail screen.
         */
        public void switchDetail() {
            mHelper.setVisible(false, R.id.v_divider);
            mHelper.setVisible(true, R.id.v_divider_bottom);
        }

        /**
         * Divider layout for the last goods row: both other dividers are hidden and only the
         * last-row divider shows.
         */
        public void switchDetailLast() {
            mHelper.setVisible(false, R.id.v_divider, R.id.v_divider_bottom);
            mHelper.setVisible(true, R.id.v_divider_bottom_last);
        }
    }

    /**
     * Binds the actions row: the price summary line and up to nine action buttons, one per entry
     * in order.actions().
     */
    public static class OrderActionsHolder extends BaseOrderHolder implements OnUpdateHolderListener {
        public OrderActionsHolder(View item) { super(item); }

        /**
         * The action at index i drives button i, so an order with more than nine actions would
         * overrun this array.
         */
        private int[] mBtnIds = {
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
        /**
         * Kept in a field so the dialog's confirm and cancel listeners can dismiss it; each new
         * dialog replaces the last one.
         */
        private AlertDialog mDialog;

        public OrderActionsHolder(Context ctx, ViewGroup parent) { super(ctx, parent); }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_actions;
        }

        /**
         * Holders are reused, so every button is hidden and reset here, including the text colour
         * and background that setColor changes for if_lock.
         */
        @Override
        public void clearView() {
            super.clearView();
            for (int id : mBtnIds) {
                mHelper.clearClick(id);
                mHelper.setVisible(false, id);
                mHelper.setResourceColorStateList(R.drawable.btn_text, id);
                mHelper.setBackGround(R.drawable.btn_background, id);
                mHelper.clearColor(id);
            }
        }

        /**
         * The summary line shows goods count, the paid total in red, and the shipping tips,
         * separated by three blanks each.
         */
        @Override
        public void initView(final MultiStyle.IProxy iProxy, final int pos, MultiStyle.OnClickListener callback) {
            super.initView(iProxy, pos, callback);
            OrderUI.Proxy proxy = (OrderUI.Proxy)iProxy;
            OrderModel.Order order = proxy.getOrder(pos);
            if (order!=null) {
                double pay_cash = order.order_info().pay_cash();
                // Reads pay_cash from order_info without a null check, so an order here must have
                // info.
                mHelper.setText(R.id.tv_price_info,
                        "共"+order.goods_num()+"件"+FunctorHelper.addBlank(3)+"合计:"+FunctorHelper.addBlank(3)+FunctorHelper.redText(PriceUtil.getUnitPrice(pay_cash))+FunctorHelper.addBlank(3)+order.order_info().shipping_tips());
                onUpdate(proxy, pos);
            }
        }

        /**
         * Re-fetches the order for pos so refreshes pick up edits made through Proxy.editItem; the
         * order is passed on without a null check.
         */
        @Override
        public void onUpdate(MultiStyle.IProxy iProxy, final int pos) {
            OrderUI.Proxy proxy = (OrderUI.Proxy)iProxy;
            OrderModel.Order order  = proxy.getOrder(pos);
            initView(order);
        }

        /**
         * Buttons are filled by index; the loop never hides unused buttons beyond the action
         * count, it relies on clearView for that.
         */
        public void initView(final OrderModel.Order order) {
            List<OrderModel.OrderActions> list = order.actions();
            if (list!=null) {
                int index;
                for(index=0; index<list.size(); index++) {
                    final OrderModel.OrderActions actions = list.get(index);
                    long cancel_time = order.order_info().cancel_time();
                    // A cancel action on a state-10 order whose cancel_time has passed gets its
                    // button hidden.
                    if (order.order_info().order_state()==10&&"if_cancel".equals(actions.action())&&DateUtil.isExpire(cancel_time)) {
                        mHelper.setVisible(false, mBtnIds[index]);
                    } else if ("if_payment".equals(actions.action())){
                        setColor(mBtnIds[index], actions.action());
                        mHelper.setClick(mBtnIds[index], v -> {
                            v.setTag(actions.action());
                            actionClick(v, order);
                        });
                        // Recomputed each time onUpdate runs, so the countdown text moves forward
                        // with each refresh.
                        if (DateUtil.isExpire(cancel_time)) {
                            mHelper.setText(mBtnIds[index], "立即付款");
                        } else {
                            mHelper.setText(mBtnIds[index], actions.title()+DateUtil.getRemainTime(cancel_time));
                        }
                    } else {
                        setBtnClick(mBtnIds[index], actions, order);
                    }
                }
            }
        }

        /**
         * The action key is written to the view's tag just before actionClick, which switches on
         * that tag.
         */
        private void setBtnClick(int view_id, final OrderModel.OrderActions actions, final OrderModel.Order order) {
            mHelper.setText(view_id, actions.title());
            setColor(view_id, actions.action());
            mHelper.setClick(view_id, v-> {
                v.setTag(actions.action());
                actionClick(v, order);
            });
        }

        /**
         * A switch on a String throws on null, so every action key must be non-null; unknown keys
         * leave the button's look unchanged.
         */
        private void setColor(int view_id, String action) {
            switch (action) {
                case "if_payment":
                case "if_receive":
                    mHelper.getView(view_id).setSelected(true);
                    break;
                case "if_cancel":
                case "if_delete":
                case "if_refund_cancel":
                case "if_deliver":
                case "if_evaluation":
                    mHelper.getView(view_id).setSelected(false);
                    break;
                // Lock is shown selected, with red text on a white background; clearView puts the
                // default colours back.
                case "if_lock":
                    mHelper.getView(view_id).setSelected(true);
                    mHelper.setResourceColor(R.color.primary_red, view_id);
                    mHelper.setBackGround(R.color.primary_white, view_id);
                    break;
                default:
                    break;
            }
        }

        /**
         * Cancel, delete, receive and refund confirm in a dialog first; payment, tracking and
         * evaluation act at once; lock does nothing. The context's hash code is passed along with
         * each request.
         */
        private void actionClick(View v, final OrderModel.Order order) {
            if (order!=null) {
                OrderModel.OrderInfo orderInfo = order.order_info();
                final int order_id = orderInfo.order_id();
                final String pay_sn = orderInfo.pay_sn();
                final String order_sn = orderInfo.order_sn();
                // The tag was set by the click listener just before this call, so it holds the
                // tapped action's key.
                String action = (String)v.getTag();
                switch (action) {
                    case "if_cancel":
                        // Confirm sends the change request with the same action key and closes the
                        // dialog; the other button only closes it.
                        mDialog = FunctorHelper.createDialog(mContext, null, "取消订单", "确认取消此订单?", v1 -> {
                            Requestor.QOrder.change_state(action, order_id, mContext.hashCode());
                            mDialog.dismiss();
                        }, v1 -> {
                            mDialog.dismiss();
                        } );
                        break;
                    case "if_delete":
                        mDialog = FunctorHelper.createDialog(mContext, null, "删除订单", "确认删除此订单?", v1 -> {
                            Requestor.QOrder.change_state(action, order_id, mContext.hashCode());
                            mDialog.dismiss();
                        }, v1 -> {
                            mDialog.dismiss();
                        } );
                        break;
                    case "if_receive":
                        mDialog = FunctorHelper.createDialog(mContext, null, "收货", "确认收货?", v1 -> {
                            Requestor.QOrder.change_state(action, order_id, mContext.hashCode());
                            mDialog.dismiss();
                        }, v1 -> {
                            mDialog.dismiss();
                        } );
                        break;
                    // Payment uses the pay serial, while the refund action below uses the order
                    // serial.
                    case "if_payment":
                        OrderPayActivity.Open(mContext, pay_sn);
                        break;
                    case "if_refund_cancel":
                        mDialog = FunctorHelper.createDialog(mContext, null, "退款", "确认退款?", v1 -> {
                            Requestor.Refund.refund_order(order_sn, mContext.hashCode());
                            mDialog.dismiss();
                        }, v1 -> {
                            mDialog.dismiss();
                        } );
                        break;
                    // Opens the shipment tracking page for this order id in a web view, with a
                    // title from resources.
                    case "if_deliver":
                        String title = mHelper.getString(R.string.order_wl_title);
                        WebViewActivity.Open(mContext, FunctorHelper.deliver_url(order_id), title);
                        break;
                    case "if_evaluation":
                        ToastEx.show("该功能暂未开放.");
                        break;
                    // Lock buttons are styled in setColor but a tap has no effect.
                    case "if_lock":
                        break;
                }
            }
        }

        /**
         * Hides the price summary and its divider, for screens that show the totals elsewhere.
         */
        public void hideMoneyTips() {
            mHelper.setVisible(false, R.id.tv_price_info, R.id.v_divider);
        }

        @Override
        public boolean isNeedUpdate() {
            return true;
        }
    }

    /**
     * Binds a refund record row; unlike the order holders it reads its item straight from
     * iProxy.getItem, so it needs a proxy whose items are RefundModel.Info.
     */
    public static class RefundViewHolder extends MultiStyle.ViewHolder {
        public RefundViewHolder(View item) { super(item); }
        public RefundViewHolder(Context ctx, ViewGroup parent) {
            super(ctx, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_refund_order;
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.tv_time,
                    R.id.tv_state,
                    R.id.goodsLabel,
                    R.id.goodsDesc,
                    R.id.unitPrice,
                    R.id.goods_num,
                    R.id.tv_order_sn,
                    R.id.tv_money_value,
                    R.id.tv_refund_state);
            mHelper.clearImage(R.id.goodsIcon);
            mHelper.clearContentClick();
        }

        /**
         * The callback is not used; a null item leaves the view as cleared.
         */
        @Override
        public void initView(final MultiStyle.IProxy iProxy, final int pos, MultiStyle.OnClickListener callback) {
            // The cast fails if used with OrderUI.Proxy, whose getItem returns ItemData.
            RefundModel.Info info = (RefundModel.Info)iProxy.getItem(pos);
            if (info!=null) {
                mHelper.setVisible(info.refund_type()!=1, R.id.rl_goods); // =1 时隐藏
                mHelper.setText(R.id.tv_time, FunctorHelper.realTimeShort(info.add_time()));
                mHelper.setText(R.id.tv_state, info.refund_type_desc());
                mHelper.setImage(R.id.goodsIcon, info.goods_image());
                mHelper.setText(R.id.goodsLabel, info.goods_name());
                mHelper.setText(R.id.goodsDesc, info.goods_spec());
                mHelper.setText(R.id.unitPrice, PriceUtil.getUnitPrice(info.refund_amount()));
                mHelper.setText(R.id.goods_num, "X"+info.goods_num());
                mHelper.setText(R.id.tv_order_sn, "订单编号:"+ FunctorHelper.addBlank(2)+info.order_sn());
                mHelper.setText(R.id.tv_money_value, "退款金额:"+FunctorHelper.addBlank(2)+FunctorHelper.redText(PriceUtil.getUnitPrice(info.refund_amount())));
                mHelper.setText(R.id.tv_refund_state, info.refund_state());
                // Tapping anywhere on the row opens the refund status screen for this refund id.
                mHelper.setContentClick(v -> {
                    RefundStateActivity.Open(mContext, info.refund_id());
                });
            }
        }
    }
}
