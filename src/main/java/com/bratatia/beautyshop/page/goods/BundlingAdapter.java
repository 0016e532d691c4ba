/*
 * Fills a list with the goods of one bundle. The constructor looks up the bundle by its id through
 * the proxy. Each row takes its item from that bundle and the goods' summary from the same proxy.
 * The row for the goods_id passed in is not clickable, while every other row opens that goods'
 * detail page.
 */
package com.bratatia.beautyshop.page.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.base.image.ImageUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.BlItem;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.holder.GoodsHolder;
import com.bratatia.beautyshop.page.refs.proxy.ActProxy;

public class BundlingAdapter extends BaseAdapter {

	public BundlingAdapter(Context context, int bl_id, int goods_id, ActProxy.BaseProxy proxy) {
		mInfalter = LayoutInflater.from(context);
		mProxy = proxy;
		mBundling = proxy.bundling(bl_id);
		mGoodsId = goods_id;
	}

	@Override
	public int getCount() {
		// If the proxy found no bundle, mBundling is null and the count is 0, so no row is ever
		// drawn.
		return mBundling == null ? 0 : mBundling.count();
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
		GoodsHolder.BundlingHolder holder;
		// Rows are recycled: a new view stores its holder in the tag, and a reused view takes it
		// back, so the cast relies on every row view being made in this branch.
		if (convertView == null) {
			convertView = mInfalter.inflate(R.layout.widget_bunding_large, parent, false);
			holder = new GoodsHolder.BundlingHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (GoodsHolder.BundlingHolder) convertView.getTag();
		}

		BlItem item = mBundling.bl_item(position);
		Goods.Summary summary = mProxy.summary(item.goods_id());

		holder.iv_check_box.setVisibility(View.GONE);

		// The current goods' row hides its arrow and gets an empty listener, which also replaces
		// any opening listener a recycled view still carries from another row.
		if (mGoodsId == summary.goods_id()) {
			holder.iv_forward.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(v -> {});
		}
		else {
			holder.iv_forward.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(v -> GoodsDetailActivity.Open(summary.goods_id()));
		}

		// The price shown is the bundle price, looked up by bundle id and goods id, not the
		// summary's own price.
		holder.tv_promotion_price.setText(mProxy.bl_item_price_str(mBundling.bl_id(), item.goods_id()));
		holder.mPriceBefore.setText(summary.marketPriceTip());
		holder.tv_title.setText(summary.name());
		ImageUtil.setImage(parent.getContext(), null, null, holder.iv_icon, summary.image_url());
		FunctorHelper.goodsNotifyTip(summary, holder.quehuo);
		// The divider is hidden only under the last row: with 3 items, rows 0 and 1 show it and
		// row 2 does not.
		holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

		return convertView;
	}

	private LayoutInflater mInfalter;
	private ActProxy.BaseProxy mProxy;
	private Goods.Bundling mBundling;
	private int mGoodsId;
}
