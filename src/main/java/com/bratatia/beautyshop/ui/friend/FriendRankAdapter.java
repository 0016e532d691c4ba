/*
 * Shows rank entries in a list, each row giving a rank, a value, a date and a rounded avatar
 * loaded with Picasso. RankActivity feeds it page by page through setData, which resets the rows
 * on page 1 and appends on later pages, and then calls notifyDataSetChanged. Tapping a row's
 * detail area builds a rank_list URL from that item's list_sn and opens it in WebViewActivity,
 * with the item's real_date as the title.
 */
package com.bratatia.beautyshop.ui.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.CookieHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.utils.PicassoTransformUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class FriendRankAdapter extends BaseAdapter {
    /**
     * Rows gathered across all loaded pages; only setData changes this list.
     */
    private List<FriendModel.FriendRankInfo> mDatas = new ArrayList<>();
    private LayoutInflater mInfalter;
    private Context mContext;
    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        RelativeLayout rlDetail;
        TextView tvRank;
        TextView tvValue;
        ImageView ivAvater;
        TextView tvDate;
        public ViewHolder(View convertView) {
            rlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_rank_detail);
            tvRank = (TextView) convertView.findViewById(R.id.tv_list_rank);
            tvValue = (TextView) convertView.findViewById(R.id.tv_list_value);
            ivAvater = (ImageView) convertView.findViewById(R.id.iv_avater);
            tvDate = (TextView) convertView.findViewById(R.id.tv_list_date);
        }
    }
    public FriendRankAdapter(Context context) {
        mInfalter = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * A currpage of 1 means a fresh first page, so old rows are dropped before appending: page 1
     * gives [a,b], then page 2 gives [a,b,c,d]. Any other page number only appends, so loading the
     * same page twice duplicates its rows. The caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<FriendModel.FriendRankInfo> datas, int currpage){
        if (1 == currpage) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated with attachToRoot
        // false (ListView attaches rows itself) and its holder is stored as the tag for later
        // reuse.
        if (null == convertView) {
            convertView = mInfalter.inflate(R.layout.widget_friend_rank_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FriendModel.FriendRankInfo item = mDatas.get(position);
        // The listener is set again on every bind so that a recycled row opens the item now at
        // this position, not the item it showed before.
        holder.rlDetail.setOnClickListener(v -> {
            String host = Macro.host_url(false);
            String shareUrl = host + "/mobile/index.php?act=rank_list&op=index&client_type=wap&list_sn=" + item.list_sn();
            // Only the URL that is opened carries the session id; shareUrl is passed separately
            // without it.
            String url = shareUrl + "&HPHPSESSID=" + CookieHelper.session_id(host);
            WebViewActivity.Open(mContext, item.real_date(), url, shareUrl);
        });
        holder.tvRank.setText(item.list_rank());
        holder.tvValue.setText(item.list_value());
        holder.tvDate.setText(item.list_date());
        // When the avatar fails to load, panda_icon is shown instead; fit scales the image to the
        // ImageView's measured size.
        Picasso.with(mContext)
                .load(item.avatar())
                .error(R.drawable.panda_icon)
                .fit()
                .transform(new PicassoTransformUtils.RecWithRound())
                .into(holder.ivAvater);
        return convertView;
    }
}
