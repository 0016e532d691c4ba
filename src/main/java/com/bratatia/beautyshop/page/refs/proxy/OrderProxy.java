/*
 * Turns orders into adapter rows and keeps those rows in step with order state changes. Each order
 * becomes a contiguous block in mItems: one title row, one row per goods and one actions row.
 * mOrders maps the order id back to the order. handle_actions decides whether a changed order is
 * rebuilt in place, dropped or inserted at the top.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import android.util.SparseArray;

import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiViewModel;

import java.util.Iterator;
import java.util.List;

public class OrderProxy {
    /**
     * View type ids for the three row kinds, reported by each ItemData through getViewTypeId.
     */
    private static final int ITEM_TITLE = H.id.OrderTitleHolder_OrderUI_com_bratatia_beautyshop_page_order;
    private static final int ITEM_GOODS = H.id.OrderGoodHolder_OrderUI_com_bratatia_beautyshop_page_order;
    private static final int ITEM_ACTIONS = H.id.OrderActionsHolder_OrderUI_com_bratatia_beautyshop_page_order;

    private SparseArray<OrderModel.Order> mOrders = new SparseArray<>();
    private List<ItemData> mItems;
    private boolean vOrder;

    /**
     * The list is kept, not copied, so every change made here is visible to the caller holding it.
     */
    public OrderProxy(List<ItemData> items) {
        mItems = items;
    }

    public ItemData getItem(int position) {
        return mItems.get(position);
    }

    public void handle_actions(RetTypes.ROrder.ChangeState data, int goalState) {
        OrderModel.Order order = data.order();
        int orderId = data.order_id();
        if (order == null) { // 已删除
            remove(orderId);
        } else {
            handle_actions(order, goalState);
        }
    }

    /**
     * A goal of 0, or a known order still in the goal state, is rebuilt in place. A known order
     * whose state has moved off the goal is removed. An unknown order is added only if it is in
     * the goal state. Example: with goal 10, known order 7 now in state 20 has its rows removed.
     */
    public void handle_actions(OrderModel.Order order, int goalState) {
        if (order == null) {
            return;
        }
        OrderModel.OrderInfo orderInfo = order.order_info();
        int orderId = orderInfo.order_id();
        boolean hasOrder = hasOrder(orderId);
        boolean validState = goalState == orderInfo.order_state();
        if ((hasOrder && validState) || goalState == 0) {// 刷新
            editItem(order);
        } else if (hasOrder) {// 从原列表移除
            remove(orderId);
        } else { // 添加到目标列表
            addItem(order, goalState, 0);
        }
    }

    /**
     * Inserts at index 0 only when the order is in goalState and has no rows yet, so a repeated
     * notice does not duplicate it.
     */
    private void addItem(OrderModel.Order order, int goalState, int flags) {
        int orderId = order.order_info().order_id();
        int start = searchStart(orderId);
        if (goalState == order.order_info().order_state() && start < 0) {
            addItem(order, 0);
        }
    }

    /**
     * Start -1 appends, so orders keep the input order.
     */
    public void addData(List<OrderModel.Order> orders) {
        for (OrderModel.Order order : orders) {
            addItem(order, -1);
        }
    }

    public void clear() {
        mOrders.clear();
        mItems.clear();
    }

    public void addItem(OrderModel.Order order, int start) {
        int orderId = order.order_info().order_id();
        mOrders.put(orderId, order);
        addItemData(order, start);
    }

    /**
     * Ids of zero or below are ignored.
     */
    public void remove(int orderId) {
        if (orderId <= 0) {
            return;
        }
        Iterator<ItemData> iterator = mItems.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            ItemData item = iterator.next();
            int itemOrderId = item.order_id();
            if (itemOrderId == orderId) {
                iterator.remove();
                found = true;
            }
            // Each order's rows form one contiguous block, so the scan stops at the first
            // row after that block.
            else if (found) { // 删除操作结束跳出
                break;
            }
        }
        mOrders.delete(orderId);
    }

    /**
     * The first matching row is the title row, since addItemData writes it first; -1 means the
     * order has no rows.
     */
    private int searchStart(int orderId) {
        int i = 0;
        for (ItemData data : mItems) {
            int id = data.order_id();
            if (id == orderId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Rebuilds the block at its old title position, so a changed goods count shows without moving
     * the order; an order with no rows is left alone.
     */
    private void editItem(OrderModel.Order order) { // 循环两次
        int orderId = order.order_info().order_id();
        int start = searchStart(orderId);
        if (start >= 0) {
            remove(orderId);
            addItem(order, start);
        }
    }

    public OrderModel.Order getOrder(int position) {
        ItemData item = getItem(position);
        return mOrders.get(item.order_id);
    }

    public boolean hasOrder(int orderId) {
        return mOrders.get(orderId) != null;
    }

    /**
     * goods_pos indexes the order's goods list: in a block [title, goods 0, goods 1, actions],
     * position 2 gives goods 1.
     */
    public OrderModel.OrderGoods goods(int position) {
        OrderModel.Order item = getOrder(position);
        if (item == null) {
            return null;
        }
        List<OrderModel.OrderGoods> goods = item.goods();
        if (goods == null) {
            return null;
        }
        return goods.get(getItem(position).goods_pos());
    }

    public String pay_sn(int position) {
        OrderModel.Order item = getOrder(position);
        if (item == null) {
            return null;
        }
        OrderModel.OrderInfo orderInfo = item.order_info();
        if (orderInfo == null) {
            return null;
        }
        return orderInfo.pay_sn();
    }

    public boolean vOrder() {
        return vOrder;
    }

    public void setVOrder(boolean vOrder) {
        this.vOrder = vOrder;
    }

    public boolean isEmpty() {
        return (mItems.size() == 0);
    }

    /**
     * Writes n + 2 rows for n goods. With start 3 and two goods, the title goes to 3, goods to 4
     * and 5 and actions to 6, because start moves on after each insert.
     */
    private void addItemData(OrderModel.Order order, int start) {
        int orderId = order.order_info().order_id();
        if (start >= 0) {
            mItems.add(start++, new ItemData(orderId, ITEM_TITLE, -1));
        } else {
            mItems.add(new ItemData(orderId, ITEM_TITLE, -1));
        }
        for (int i = 0; i < order.goods().size(); i++) {
            if (start >= 0) {
                mItems.add(start++, new ItemData(orderId, ITEM_GOODS, i));
            } else {
                mItems.add(new ItemData(orderId, ITEM_GOODS, i));
            }
        }
        if (start >= 0) {
            mItems.add(start, new ItemData(orderId, ITEM_ACTIONS, -1));
        } else {
            mItems.add(new ItemData(orderId, ITEM_ACTIONS, -1));
        }
    }


    /**
     * One adapter row: the owning order id, the view type and a goods index, which is -1 on title
     * and actions rows.
     */
    public static class ItemData implements MultiViewModel {
        private int order_id;
        private int view_type;
        private int goods_pos;

        public ItemData(int order_id, int view_type, int goods_pos) {
            this.order_id = order_id;
            this.view_type = view_type;
            this.goods_pos = goods_pos;
        }

        public int order_id() {
            return order_id;
        }

        public int goods_pos() {
            return goods_pos;
        }

        public int view_type() {
            return view_type;
        }

        @Override
        public int getViewTypeId() {
            return view_type;
        }

        @Override
        public String getViewTypeName() {
            return null;
        }
    }
}
