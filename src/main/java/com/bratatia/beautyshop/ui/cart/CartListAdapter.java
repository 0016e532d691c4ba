/*
 * Feeds cart rows to a ListView while all item data, selection and totals stay in one CartProxy,
 * which the fragment also reaches through getProxy. Each row's kind decides both its layout and
 * its holder. getView inflates a row and lets the holder fill it from the proxy. The remaining
 * public methods pass straight through to the proxy.
 */
package com.bratatia.beautyshop.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.goods.ActProxy;

import java.util.ArrayList;

public class CartListAdapter extends BaseAdapter {
    private ActProxy.CartProxy mProxy = new ActProxy.CartProxy();

    @Override
    public int getCount() {
        return mProxy.list_count();
    }

    @Override
    public CartModel.CartItem getItem(int position) {
        return mProxy.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used; every row reports 0.
        return 0;
    }

    // 3 marks a bundled item; otherwise the goods' activity type
    private int type(CartModel.CartItem cart) {
        return cart.is_bl() ? 3 : mProxy.summary(cart.goods_id()).act_type();
    }

    /**
     * Must stay in step with createHolder: 3 gives the bundling layout, act types 1 and 2 the
     * limit layout, and any other value the plain one.
     */
    public int getLayoutR(CartModel.CartItem cart) {
        int layout;
        switch (type(cart)) {
            case 3:
                layout = R.layout.widget_cart_bundling;
                break;
            case 1:
            case 2:
                layout = R.layout.widget_cart_limit_group;
                break;
            default:
                layout = R.layout.widget_cart_none;
                break;
        }
        return layout;
    }

    /**
     * The holder chosen here binds to the view built from getLayoutR, so both switches must map
     * each kind the same way.
     */
    public CartListHolder.Base createHolder(CartModel.CartItem cart, View converView) {
        CartListHolder.Base holder;
        switch (type(cart)) {
            case 3:
                holder = new CartListHolder.ActBundling(converView);
                break;
            case 1:
            case 2:
                holder = new CartListHolder.ActLimitTime(converView);
                break;
            default:
                holder = new CartListHolder.ActNone(converView);
                break;
        }
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartModel.CartItem cart = getItem(position);
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = getLayoutR(cart);
        // A new row is inflated on every call, so a row's layout always matches its item kind even
        // when kinds are mixed in the list.
        View view = inflater.inflate(layout, parent, false);
        CartListHolder.Base holder = createHolder(cart, view);
        // The holder gets the proxy and position as well as the item, so it can reach shared cart
        // state.
        holder.refresh(mProxy, cart, position);
        return view;
    }

    public void clear() {mProxy.clear();}
    public void addData(RetTypes.RCart.ListCart carts) { mProxy.add_data(carts); }
    public ActProxy.CartProxy getProxy() {return mProxy; }
    public void select_all() { mProxy.select_all(); }
    public void unselect_all() { mProxy.unselect_all(); }
    public boolean all_selected() { return mProxy.all_selected(); }
    public double total_amount() { return mProxy.total_amount(); }
    public void edit(int cart_id, int num) { mProxy.edit(cart_id, num); }
    public int last_cartid() { return mProxy.last_cartid(); }
    /**
     * Returns a raw ArrayList, which the fragment reads as cart ids.
     */
    public ArrayList selected_carts() { return mProxy.selected_carts(); }
}
