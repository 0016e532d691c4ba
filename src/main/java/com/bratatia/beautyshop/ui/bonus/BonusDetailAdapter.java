/*
 * Lists wallet or bonus log entries, binding each PdLog to a recycled row through a ViewHolder.
 * Each row shows the title, the serial number only when present, a formatted timestamp, and a
 * signed amount. Non-negative amounts get a leading plus and the red colour; negative amounts use
 * black.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.PdLog;

import java.util.List;

/**
 * 钱包明细/奖包明细
 */
public class BonusDetailAdapter extends BaseAdapter {

    private List<PdLog> mDatas;
    private LayoutInflater mInfalter;

    public BonusDetailAdapter(Context context, List<PdLog> datas) {
        mInfalter = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; only getView reads mDatas.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle, and its holder is stored in
        // the tag for reuse.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.widget_bonus_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PdLog pdLog = mDatas.get(position);
        holder.type.setText(pdLog.title());
        // Every recycled row sets sn visibility in both branches, so a hidden sn never carries
        // over to a row that has one.
        if (pdLog.sn() != null && !TextUtils.isEmpty(pdLog.sn())) {
            holder.sn.setVisibility(View.VISIBLE);
            holder.sn.setText(pdLog.sn());
        } else {
            holder.sn.setVisibility(View.GONE);
        }
        // add_time is in seconds; the cast binds before the multiply, so 1500000000 becomes
        // 1500000000000 ms instead of overflowing int.
        long t = (long) pdLog.add_time() * 1000;
        holder.time.setText(FunctorHelper.getStrDate(t, "yyyy-MM-dd HH:mm:ss"));
        // av_amount must parse as a number, or NumberFormatException ends getView.
        double moneyMount = Double.parseDouble(pdLog.av_amount());
        // Zero counts as a gain: 0.0 shows "+" with the red colour.
        if (moneyMount >= 0) {
            holder.money.setText("+" + PriceUtil.getUnitPriceWithout(moneyMount) + "元");
            holder.money.setTextColor(parent.getContext().getResources().getColor(R.color.primary_red));
        } else {
            holder.money.setText(PriceUtil.getUnitPriceWithout(moneyMount) + "元");
            holder.money.setTextColor(parent.getContext().getResources().getColor(R.color.primary_black));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView type;
        private TextView time;
        private TextView sn;
        private TextView money;

        public ViewHolder(View itemView) {
            this.type = (TextView) itemView.findViewById(R.id.type);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.sn = (TextView) itemView.findViewById(R.id.sn);
            this.money = (TextView) itemView.findViewById(R.id.money);
        }
    }
}
