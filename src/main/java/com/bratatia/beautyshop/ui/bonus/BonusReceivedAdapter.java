/*
 * Fills a ListView row for each received bonus, reading straight from the list the caller passes
 * in, so changes the caller makes to that list show after notifyDataSetChanged. Each row shows the
 * sender, a badge when the bonus is random, the expiry date, the value and remaining amount, and a
 * picture chosen by show_type. Tapping a row opens the bonus page in a web view. A bonus that is
 * neither spent nor expired gets a button that opens BonusSendDialog through the host fragment's
 * child fragment manager; spent or expired bonuses show a marker image instead.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.CookieHelper;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;

import java.util.List;

public class BonusReceivedAdapter extends BaseAdapter{

    private LayoutInflater mInfalter;
    private List<BonusModel.BonusReceived> mDatas;
    /**
     * Host fragment, kept so the send dialog can be shown in its child fragment manager.
     */
    private LifeCycleFragment mFragment;

    public BonusReceivedAdapter(Fragment fragment, Context context, List<BonusModel.BonusReceived> datas){
        mInfalter = LayoutInflater.from(context);
        mDatas = datas;
        // The fragment passed in must be a LifeCycleFragment, or this cast throws
        // ClassCastException.
        mFragment = (LifeCycleFragment) fragment;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows straight from mDatas, so no item object or stable id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and builds a new holder, so every view starts from the
        // layout's defaults; nothing from an earlier bonus carries over.
        View view = mInfalter.inflate(R.layout.widget_bonus_detail_received, parent , false);
        ViewHolder newHolder = new ViewHolder(view);
        view.setTag(newHolder);
        ViewHolder holder = (ViewHolder)view.getTag();
        if (mDatas != null) {
            BonusModel.BonusReceived bonus = mDatas.get(position);
            holder.sender_name.setText(bonus.sender_name());
            if (bonus.rand_type()) {
                holder.rand_type.setVisibility(View.VISIBLE);
            } else {
                holder.rand_type.setVisibility(View.GONE);
            }
            // seconds to milliseconds
            long t = bonus.usable_time() * 1000L;
            // usable_time is in seconds and is multiplied by 1000 before formatting as yyyy-MM-dd;
            // for example 86400 becomes 86400000 ms.
            holder.usable_time.setText("有效期至:" + FunctorHelper.getStrDate(t, "yyyy-MM-dd"));
            holder.bonus_value.setText(PriceUtil.getUnitPriceBonus(bonus.bonus_value()));
            holder.remain_amount.setText(PriceUtil.getUnitPriceBonus(bonus.remain_amount()));

            // show_type values 1 to 4 each pick a drawable. Any other value leaves the image the
            // layout sets.
            switch (bonus.show_type()) {
                case 1: holder.show_type.setImageResource(R.drawable.bonus_received_knock);
                    break;
                case 2: holder.show_type.setImageResource(R.drawable.bonus_received_refund);
                    break;
                case 3: holder.show_type.setImageResource(R.drawable.bonus_received_shake);
                    break;
                case 4: holder.show_type.setImageResource(R.drawable.bonus_received_present);
                    break;
                default:
                    break;
            }
            view.setOnClickListener(v -> {
                String url = bonus.url();
                // The session id is added with '&', so it becomes one more query parameter after
                // whatever the bonus URL already holds.
                String web_url = url + "&HPHPSESSID=" + CookieHelper.session_id(url);
                WebViewActivity.Open(parent.getContext(), web_url ,"红包详情");
            });
            // Spent wins over expired. A spent bonus shows iv_expired with the layout's own image,
            // while an expired one switches to out_of_date. Only a bonus that is neither gets the
            // send button.
            if(bonus.spend_over()){
                holder.iv_expired.setVisibility(View.VISIBLE);
                holder.bt_expired.setVisibility(View.GONE);
            }else {
                if (bonus.expired()) {
                    holder.iv_expired.setVisibility(View.VISIBLE);
                    holder.iv_expired.setImageResource(R.drawable.out_of_date);
                    holder.bt_expired.setVisibility(View.GONE);
                } else {
                    holder.iv_expired.setVisibility(View.GONE);
                    holder.bt_expired.setVisibility(View.VISIBLE);

                    holder.bt_expired.setOnClickListener(v -> {
                        // The tag lookup stops a second dialog being stacked while one is already
                        // attached.
                        if (mFragment.getChildFragmentManager().findFragmentByTag(BonusSendDialog.TAG) == null) {
                            // remain_amount is passed as a string. The dialog parses it back as a
                            // float and only enables sharing when it is above 0.
                            BonusSendDialog bsDialog = BonusSendDialog.create(String.valueOf(bonus.remain_amount()), bonus.bonus_sn());
                            bsDialog.show(mFragment.getChildFragmentManager(), BonusSendDialog.TAG);
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * Holds the row's views, found once per inflated row. Each id must exist in
     * widget_bonus_detail_received with the matching widget type.
     */
    private class ViewHolder{
        TextView sender_name;
        ImageView rand_type;
        TextView usable_time;
        TextView bonus_value;
        TextView remain_amount;
        ImageView iv_expired;
        Button bt_expired;
        ImageView show_type;
        public ViewHolder(View convertView){
            sender_name = (TextView)convertView.findViewById(R.id.sender_name);
            rand_type = (ImageView)convertView.findViewById(R.id.rand_type);
            usable_time = (TextView)convertView.findViewById(R.id.usable_time);
            bonus_value = (TextView)convertView.findViewById(R.id.bonus_value);
            remain_amount = (TextView)convertView.findViewById(R.id.remain_amount);
            iv_expired = (ImageView)convertView.findViewById(R.id.iv_expired);
            bt_expired = (Button)convertView.findViewById(R.id.bt_expired);
            show_type = (ImageView)convertView.findViewById(R.id.show_type);

        }
    }
}
