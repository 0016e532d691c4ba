/*
 * Binds a list of sent-bonus summaries to rows showing the type, the grabbed count, the send date,
 * the total and remaining amounts, and a status area. Tapping a row opens the bonus's detail page
 * in WebViewActivity, with the session id from CookieHelper appended to its url. Rows that are
 * still open show a button that opens BonusSendDialog on the owning fragment's child fragment
 * manager, so the fragment passed to the constructor must be a LifeCycleFragment.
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
import com.bratatia.beautyshop.enums.BonusType;
import com.bratatia.beautyshop.helper.CookieHelper;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;

import java.util.List;

public class BonusSentAdapter  extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<BonusModel.BonusSummary> mDatas;
    private Context mContext;
    private LifeCycleFragment mFragment;

    /**
     * The cast throws ClassCastException for any other Fragment type. The list is stored by
     * reference, so callers change rows by mutating it and notifying the adapter.
     */
    public BonusSentAdapter(Fragment fragment, Context context, List<BonusModel.BonusSummary> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
        mFragment = (LifeCycleFragment)fragment;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return  mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // The adapter does not expose items; rows read mDatas directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so every holder starts from the layout's defaults and no
        // view state carries over between positions.
        convertView = mInflater.inflate(R.layout.widget_bonus_detail_sent, parent, false);
        ViewHolder newHolder = new ViewHolder(convertView);
        convertView.setTag(newHolder);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        String url = mDatas.get(position).url();
        // The session parameter is joined with "&": for example, "...?id=7" becomes
        // "...?id=7&HPHPSESSID=<session>".
        String web_url = url + "&HPHPSESSID=" + CookieHelper.session_id(url);
        convertView.setOnClickListener(v -> WebViewActivity.Open(mContext, web_url, "红包详情"));

        if (mDatas != null) {
            BonusModel.BonusSummary bonus = mDatas.get(position);

            // A send_type of "1" shows the RANDOM name with its icon and "2" shows the AVG name
            // without it; any other value leaves the layout's defaults.
            switch (bonus.send_type()) {
                case "1":
                    viewHolder.type.setText(BonusType.RANDOM.getName());
                    viewHolder.iv_type.setVisibility(View.VISIBLE);
                    break;

                case "2":
                    viewHolder.type.setText(BonusType.AVG.getName());
                    viewHolder.iv_type.setVisibility(View.GONE);
                default:
                    break;
            }

            viewHolder.tv_bonus_mount.setText("已领取"+bonus.grabed_num()+"/"+bonus.total_num()+"个红包");
            // send_start_date is in seconds; multiplying by 1000L converts it to milliseconds in
            // long arithmetic.
            long t = bonus.send_start_date() * 1000L;
            viewHolder.tv_sent_time.setText(FunctorHelper.getStrDate(t, "MM-dd"));

            viewHolder.tv_money_total_mount.setText(PriceUtil.getUnitPriceBonus(bonus.total_amount()));
            viewHolder.tv_money_remain_mount.setText(PriceUtil.getUnitPriceBonus(bonus.remain_amount()));

            // Checked before the ended and timeout flags, so a fully claimed bonus keeps the
            // layout's default expired image even if it has also timed out. Only an amount of
            // exactly zero matches.
            if (0.00 == bonus.remain_amount()) {
                viewHolder.iv_expired.setVisibility(View.VISIBLE);
                viewHolder.bt_expired.setVisibility(View.GONE);
            } else if(1 == bonus.is_end() || 1 == bonus.time_out()){
                viewHolder.iv_expired.setVisibility(View.VISIBLE);
                viewHolder.iv_expired.setImageResource(R.drawable.out_of_date);
                viewHolder.bt_expired.setVisibility(View.GONE);
            } else {
                // Only bonuses with money left that have neither ended nor timed out get the
                // action button. Its dialog receives the remaining amount as text, the type_sn and
                // the url, and the tag check stops dialogs from stacking.
                viewHolder.iv_expired.setVisibility(View.GONE);
                viewHolder.bt_expired.setVisibility(View.VISIBLE);
                viewHolder.bt_expired.setOnClickListener((v) -> {
                    if(mFragment.getChildFragmentManager().findFragmentByTag("BonusSendDialog") == null) {
                        BonusSendDialog bsDialog = BonusSendDialog.create(String.valueOf(bonus.remain_amount()),
                                bonus.type_sn(),
                                bonus.url());
                        bsDialog.show(mFragment.getChildFragmentManager(), "BonusSendDialog");
                    }
                });
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView type;
        ImageView  iv_type;
        TextView tv_bonus_mount;//已领取红包个数
        TextView tv_sent_time;        //时间
        TextView tv_money_total_mount;//红包总额
        TextView tv_money_remain_mount;//剩余红包金额
        ImageView iv_expired;
        Button bt_expired;

        public ViewHolder(View convertView) {
            type = convertView.findViewById(R.id.type);
            iv_type = convertView.findViewById(R.id.iv_type);
            tv_bonus_mount = convertView.findViewById(R.id.tv_bonus_mount);
            tv_sent_time = convertView.findViewById(R.id.tv_sent_time);
            tv_money_total_mount = convertView.findViewById(R.id.tv_money_total_mount);
            tv_money_remain_mount = convertView.findViewById(R.id.tv_money_remain_mount);
            iv_expired = convertView.findViewById(R.id.iv_expired);
            bt_expired = convertView.findViewById(R.id.bt_expired);
        }
    }
}
