/*
 * Binds SpecialBlock.ContentItem entries to banner pages. getView inflates widget_banner_content
 * once per recycled view, keeps its ImageView in a tag holder and loads the item's imgurl with
 * Picasso. Taps go through onClick to BlockListUI.BlockListHeaderUI.setOnClick with the stored
 * context and proxy. Looping is off until setmInfiniteLoop(true); then getCount reports
 * Integer.MAX_VALUE and getPosition folds each pager position back into the list with a modulo.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.ui.main.BlockListUI;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdvBannersAdapter extends RecyclingPagerAdapter {

    /**
     * The caller's list, kept by reference; with looping on, an empty list makes getPosition
     * divide by zero.
     */
    private List<SpecialBlock.ContentItem> mData;
    private boolean mInfiniteLoop;
    private Context mContext;
    private BlockListUI.BlockListProxy mProxy;

    public AdvBannersAdapter(Context context, List<SpecialBlock.ContentItem> data, BlockListUI.BlockListProxy proxy) {
        mData = data;
        mProxy = proxy;
        mInfiniteLoop = false;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mInfiniteLoop ? Integer.MAX_VALUE : mData.size();
    }

    private int getPosition(int position) {
        // With 3 items, pager position 10001 maps to item 10001 % 3 = 2.
        return mInfiniteLoop ? position % mData.size() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.widget_banner_content, container, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_banner_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SpecialBlock.ContentItem item = mData.get(getPosition(position));
        // Cleared before binding because a recycled view still holds the previous item's image and
        // listener.
        holder.imageView.setImageDrawable(null);
        holder.imageView.setOnClickListener(null);
        // A null item gets no image and no listener.
        if (item != null) {
            Picasso.with(mContext).load(item.imgurl()).fit().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvBannersAdapter.this.onClick(item);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }

    public AdvBannersAdapter setmInfiniteLoop(boolean isInfiniteLoop) {
        this.mInfiniteLoop = isInfiniteLoop;
        return this;
    }


    /**
     * Protected, so a subclass can change what a banner tap does.
     */
    protected void onClick(SpecialBlock.ContentItem data) {
        BlockListUI.BlockListHeaderUI.setOnClick(mContext, data, mProxy);
    }
}
