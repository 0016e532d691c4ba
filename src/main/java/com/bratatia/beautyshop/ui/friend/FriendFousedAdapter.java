/*
 * Binds rows of followed members for a list view, inflating widget_friend_fouse; apart from that
 * layout, its binding matches FriendFansAdapter. Each row shows an avatar, nickname, fans count
 * and a follow toggle whose image reflects isSubscribed. Tapping a followed member opens a
 * confirmation dialog whose confirm action sends an unsubscribe and dismisses it. Tapping anyone
 * else sends a subscribe at once.
 */
package com.bratatia.beautyshop.ui.friend;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.utils.PicassoTransformUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendFousedAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    /**
     * The last dialog built by a tap; both dialog buttons dismiss through this field at click
     * time.
     */
    private AlertDialog mDiaLog;
    /**
     * Held by reference rather than copied, so the adapter sees changes the supplier makes to this
     * list.
     */
    private List<FriendModel.FriendItemInfo> mData;
    public FriendFousedAdapter(Context context, List<FriendModel.FriendItemInfo> data) {
        mInfalter = LayoutInflater.from(context);
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // Zero rows when no list was given.
        return mData == null ? 0 : mData.size();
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
        // A new row is inflated only when there is no view to recycle, and its holder is kept in
        // the view's tag.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.widget_friend_fouse, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        final FriendModel.FriendItemInfo item = mData.get(position);
        if(item.avatar() != null && !TextUtils.isEmpty(item.avatar())) {
            Picasso.with(mContext).load(item.avatar())
                    .error(R.drawable.panda_icon)
                    .transform(new PicassoTransformUtils.RecWithRound())
                    .fit()
                    .into(holder.ivAvater);
        } else {
            // Without the cancel, a load still pending for the row this view showed before could
            // replace the fallback avatar.
            Picasso.with(mContext).cancelRequest(holder.ivAvater);
            holder.ivAvater.setImageResource(R.drawable.panda_icon);
        }
        if(item.nickname() != null && !TextUtils.isEmpty(item.nickname())) {
            holder.tvNickName.setText(item.nickname());
        } else {
            // Reset to empty so recycled rows never show a stale name.
            holder.tvNickName.setText("");
        }
        holder.tvFansCount.setText(item.fans_count() + "人关注了");

        // friend_foused marks a member already followed, and friend_fouse one not yet followed.
        int subscribedRes = item.isSubscribed() ? R.drawable.friend_foused : R.drawable.friend_fouse;
        holder.ivSubscribed.setImageResource(subscribedRes);
        holder.ivSubscribed.setOnClickListener(view -> {
            if (item.isSubscribed()) {
                // Confirm unsubscribes and then dismisses; cancel only dismisses.
                mDiaLog = FunctorHelper.createDialog(mContext, item.avatar(), item.nickname(), mContext.getString(R.string.delete_fouse),
                        v -> {
                            Requestor.Friend.unsubscribe(item.member_id(), mContext.hashCode());
                            mDiaLog.dismiss();
                        },
                        v -> {
                            mDiaLog.dismiss();
                        }
                );
            } else {
                Requestor.Friend.subscribe(item.member_id(), mContext.hashCode());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView ivAvater;
        TextView tvNickName;
        TextView tvFansCount;
        ImageView ivSubscribed;
        public ViewHolder(View convertView) {
            ivAvater =(ImageView) convertView.findViewById(R.id.iv_avater);
            tvNickName = (TextView) convertView.findViewById(R.id.tv_niackname);
            tvFansCount = (TextView) convertView.findViewById(R.id.tv_fans_count);
            ivSubscribed = (ImageView) convertView.findViewById(R.id.iv_subscribed);
        }
    }
}
