/*
 * ListView adapter for a list of goods summaries. Each row is inflated from widget_pay_none and
 * bound through an OrderHolder.PayList.ActNone holder kept in the view's tag.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Goods;

import java.util.List;

public class PayListAdapter extends BaseAdapter {
    private List<Goods.Summary> mData;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before set_data is called.
        return mData == null? 0 : mData.size();
    }

    /**
     * Stores the list reference without calling notifyDataSetChanged, so callers must do that
     * themselves.
     */
    public void set_data(List<Goods.Summary> data){
        mData = data;
    }

    @Override
    public Goods.Summary getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder.PayList.Base holder = null;
        // New rows get a holder stored in the tag, and recycled rows reuse it, so every row view
        // must come from this method.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.widget_pay_none, parent, false);
            holder = new OrderHolder.PayList.ActNone(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder.PayList.Base) convertView.getTag();
        }
        Goods.Summary goods = getItem(position);
        holder.refresh(goods, position);
        return convertView;
    }
}
