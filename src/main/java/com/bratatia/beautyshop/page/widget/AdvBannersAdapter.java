/*
 * Supplies banner pages for a pager, one ImageView per SpecialBlock.ContentItem, loading its image
 * URL and routing taps to BlockListFragment.onClickItem. In infinite-loop mode the page count
 * becomes Integer.MAX_VALUE, and each pager position is folded back onto the list by modulo. For
 * that reason setData must be given a non-empty list before the pager asks for a count or views.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratatia.base.image.ImageUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class AdvBannersAdapter extends RecyclingPagerAdapter {
    private Context mContext;
    private boolean mInfiniteLoop;
    private List<SpecialBlock.ContentItem> mData;

    private MultiStyleHolder.OnActionListener listener;

    private MultiStyleAdapter mAdapter;
    public AdvBannersAdapter(Context context, MultiStyleHolder.OnActionListener listener, MultiStyleAdapter adapter) {
        this.listener = listener;
        mAdapter = adapter;
        mInfiniteLoop = false;
        mContext = context;
    }

    public void setData(List<SpecialBlock.ContentItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mInfiniteLoop ? Integer.MAX_VALUE : mData.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // Example: with 3 items, pager position 10000 maps to 10000 % 3 = 1.
        return mInfiniteLoop ? position % mData.size() : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // Recycled views carry their holder in the tag, so the lookup and the scale type are set
        // only once per view.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.widget_banner_content, container, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_banner_content);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SpecialBlock.ContentItem item = mData.get(getPosition(position));
        // Image and click listener are cleared before the early returns, so a recycled view never
        // shows the previous item's picture or action.
        holder.imageView.setImageDrawable(null);
        holder.imageView.setOnClickListener(null);
        if(item == null){
            return view;
        }
        final String src = item.img_url();
        // Items with an empty URL stay blank and unclickable.
        if (TextUtils.isEmpty(src)){
            return view;
        }

        ImageUtil.setImage(mContext, null, null, holder.imageView, src);

        holder.imageView.setOnClickListener(v -> BlockListFragment.onClickItem(listener, mAdapter, item));
        return view;
    }

    /**
     * @param infiniteLoop the {@code infiniteLoop} to set
     * @return this adapter
     */
    public AdvBannersAdapter setInfiniteLoop(boolean infiniteLoop) {
        mInfiniteLoop = infiniteLoop;
        return this;
    }

    private class ViewHolder {
        ImageView imageView;
    }
}
