/*
 * Supplies the pages of a recycling pager, one image per URL in the list, each loaded with Picasso
 * and fitted into the banner layout's image view. With infinite loop off, the page count equals
 * the list size. Once setInfiniteLoop(true) is called, the count becomes Integer.MAX_VALUE and
 * every position wraps back into the list.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratatia.beautyshop.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AutoScrollBannersAdapter extends RecyclingPagerAdapter {
	private Context mContext;
	private List<String> mData;
	/**
	 * Captured once in the constructor and used only for wrapping, while getCount reads
	 * mData.size() live.
	 */
	private int mSize;
	private boolean mInfiniteLoop;

	public AutoScrollBannersAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
		mSize = data.size();
		mInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return mInfiniteLoop ? Integer.MAX_VALUE : mData.size();
	}

	/**
	 * get real position in the data list
	 */
	private int getPosition(int position) {
		// With 3 URLs and looping on, position 7 gives 7 % 3 = 1, the second URL.
		return mInfiniteLoop ? position % mSize : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A recycled page keeps its holder in the view tag, so the image view is found only on
		// first inflation.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.widget_banner_good, null);
				holder.imageView = (ImageView) view.findViewById(R.id.iv_banner_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String url = mData.get(getPosition(position));
		if (url != null) {
			Picasso.with(mContext).load(url).fit().into(holder.imageView);
		}
		return view;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public AutoScrollBannersAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.mInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private static class ViewHolder {
		ImageView imageView;
	}
}
