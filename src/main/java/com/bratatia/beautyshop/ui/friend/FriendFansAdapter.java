/*
 * Binds follower rows to a list view, each showing an avatar, a nickname, a fans count and a
 * follow button. Views are recycled through a ViewHolder kept in the view's tag, so every field is
 * reset on each bind. Tapping the button subscribes directly, or for someone already followed
 * opens a confirmation dialog whose confirm action unsubscribes. FollowerFragment refreshes its
 * list when a subscribe or unsubscribe result arrives.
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

import java.util.ArrayList;
import java.util.List;

public class FriendFansAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, which the caller keeps filling; the
     * initial empty list is never used.
     */
    private List<FriendModel.FriendItemInfo> mData = new ArrayList<>();
    private LayoutInflater mInfalter;
    private Context mContext;
    /**
     * Holds the most recently created dialog so its button handlers, which read this field when
     * clicked, can dismiss it.
     */
    private AlertDialog mDiaLog;

    public FriendFansAdapter(Context context, List<FriendModel.FriendItemInfo> data) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        if(convertView == null) {
            convertView = mInfalter.inflate(R.layout.widget_friend_fans, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // 填充数据
        final FriendModel.FriendItemInfo item = mData.get(position);
        // Picasso shows the fallback image if loading fails and fits the rounded result to the
        // view.
        if(item.avatar() != null && !TextUtils.isEmpty(item.avatar())) {
            Picasso.with(mContext).load(item.avatar())
                    .error(R.drawable.panda_icon)
                    .transform(new PicassoTransformUtils.RecWithRound())
                    .fit()
                    .into(holder.ivAvater);
        } else {
            // Cancelling stops an earlier row's pending load from landing in this recycled view
            // after the fallback image is set.
            Picasso.with(mContext).cancelRequest(holder.ivAvater);
            holder.ivAvater.setImageResource(R.drawable.panda_icon);
        }
        if(item.nickname() != null && !TextUtils.isEmpty(item.nickname())) {
            holder.tvNickName.setText(item.nickname());
        } else {
            // Cleared so a recycled row does not keep the previous nickname.
            holder.tvNickName.setText("");
        }
        holder.tvFansCount.setText(item.fans_count() + "人关注了");

        int subscribedRes = item.isSubscribed() ? R.drawable.friend_foused : R.drawable.friend_fouse;
        holder.ivSubscribed.setImageResource(subscribedRes);
        // Set on every bind so a recycled view acts on the current item; isSubscribed is read at
        // tap time, not at bind time.
        holder.ivSubscribed.setOnClickListener(view -> {
            if (item.isSubscribed()) {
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

    /**
     * Caches the four child lookups so findViewById runs once per inflated row.
     */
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
