/*
 * Adapts the goods entries held by a GoodsListProxy to a list view. The addData overloads and
 * clear feed the proxy, and getView picks a layout and a GoodsHolder subclass from each entry's
 * act_type, then lets the holder fill the row.
 */
package com.bratatia.beautyshop.ui.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;

class GoodsListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owns the entries: the count and the items are read through it, and each holder also receives
     * it.
     */
    private ActProxy.GoodsListProxy mProxy;

    GoodsListAdapter(Context context) {
        mContext = context;
        mProxy = new ActProxy.GoodsListProxy();
    }

    public void addData(RetTypes.RHome.ShowGoods dataList) {
        mProxy.add_data(dataList);
    }
    public void addData(RetTypes.RHome.SpecialPage dataList) {
        mProxy.add_data(dataList);
    }

    public void addData(RetTypes.RHome.SearchPage dataList) {
        mProxy.add_data(dataList);
    }

    public void clear() {
        mProxy.clear();
    }

    @Override
    public int getCount() {
        return mProxy.list_count();
    }

    @Override
    public Goods.Summary getItem(int position) {
        return  mProxy.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    private  int getLayoutR(Goods.Summary data) {
        int layout;
        switch (data.act_type())
        {
            // group buy and limited-time goods share one layout
            case 1:
            case 2:
                layout = R.layout.widget_goods_limit_time;
                break;
            default:
                layout = R.layout.widget_goods_common;
                break;
        }
        return layout;
    }

    /**
     * Must agree with getLayoutR. Type 1 gets GroupBuy and type 2 gets ActLimitTime, both on the
     * limit-time layout; any other type gets ActNone on the common layout.
     */
    private GoodsHolder.Base createHolder(Goods.Summary data, View converView) {
        switch (data.act_type())
        {
            case 1:
                return new GoodsHolder.GroupBuy(mProxy, converView);
            case 2:
                return new GoodsHolder.ActLimitTime(mProxy, converView);
            default:
                return new GoodsHolder.ActNone(mProxy, converView);
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Goods.Summary goods = getItem(position);
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView;
        int layout = getLayoutR(goods);

        // A new row is inflated on every call and convertView is not reused, so a row never
        // carries a layout meant for another act_type.
        rootView = inflater.inflate(layout, parent, false);
        GoodsHolder.Base holder = createHolder(goods, rootView);
        holder.refresh(mContext, goods, position);
        return rootView;
    }

}
