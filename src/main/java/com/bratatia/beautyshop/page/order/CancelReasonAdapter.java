/*
 * Adapts a list of refund reasons for a ListView, showing each reason's reason_info text in one
 * inflated row. The list is swapped in with setData and read on demand by getCount, getItem and
 * getView, so callers must call notifyDataSetChanged after replacing it.
 */
package com.bratatia.beautyshop.page.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.OrderModel;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderModel.RefundReason> mDatas;

    public CancelReasonAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference as given, without refreshing the view; a null list makes the adapter
     * report zero rows.
     */
    public void setData(List<OrderModel.RefundReason> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when there is no list or the position is outside
        // 0..size-1, so getView can treat both cases as an empty row.
        if (mDatas == null) {
            return null;
        } else if (position < 0 || position >= mDatas.size()) {
            return null;
        } else {
            return mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and has its TextView looked up; recycled rows reuse the
        // ViewHolder kept in the view's tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_cancel_reason_content, null);
            holder = new ViewHolder();
            holder.tvReasonTips = convertView.findViewById(R.id.tv_reason_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderModel.RefundReason data = (OrderModel.RefundReason) getItem(position);
        // A recycled row may still show an older reason, so a missing item or blank text clears
        // the TextView instead of leaving the old text in place.
        if (data == null || TextUtils.isEmpty(data.reason_info())) {
            holder.tvReasonTips.setText(null);
            return convertView;
        }

        holder.tvReasonTips.setText(data.reason_info());


        return convertView;
    }

    private class ViewHolder {
        TextView tvReasonTips;
    }
}
