/*
 * Lists recommended goods with a check box. The selection is kept in the mItems map shared with
 * the Recommend widget, whose updatePrice recalculates the total. Only in-stock goods can be
 * selected. Each row shows its promotion price, market price tip and stock tip, and every row
 * except the current goods opens that goods' detail page.
 */
package com.bratatia.beautyshop.page.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.image.ImageUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.holder.GoodsHolder;
import com.bratatia.beautyshop.page.widget.WidgetAct;

import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	public RecommendAdapter(WidgetAct.Recommend recommendView,
							List<Goods.Summary> data,
							HashMap<Integer, Goods.Summary> items,
							int goodsId) {
		mInfalter = LayoutInflater.from(recommendView.getContext());
		mData = data;
		mRecommendView = recommendView;
		// The adapter keeps the map it was given, so toggles here change the same map object the
		// caller passed in.
		mItems = items;
		mGoodsId = goodsId;
	}

	@Override
	public int getCount() {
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
		GoodsHolder.BundlingHolder holder;
		if (convertView == null) {
			// Rows are recycled through the holder stored in each view's tag, so every listener
			// and icon below is set again on each draw.
			convertView = mInfalter.inflate(R.layout.widget_bunding_large, parent, false);
			holder = new GoodsHolder.BundlingHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (GoodsHolder.BundlingHolder) convertView.getTag();
		}

		final Goods.Summary summary = mData.get(position);

		ImageUtil.setImage(parent.getContext(), null, null, holder.iv_icon, summary.image_url());
		holder.tv_promotion_price.setText(PriceUtil.getPricePreFix(summary.promotion_price()));
		holder.mPriceBefore.setText(summary.marketPriceTip());
		holder.tv_title.setText(summary.name());
		holder.iv_check_box.setVisibility(View.VISIBLE);
		FunctorHelper.goodsNotifyTip(summary, holder.quehuo);

		int goods_id = summary.goods_id();

		// The current goods' row hides its arrow, and its empty listener replaces any click a
		// recycled view still carries.
		if (mGoodsId == goods_id) {
			holder.iv_forward.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(v -> {});
		}
		else {
			holder.iv_forward.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(v -> GoodsDetailActivity.Open(goods_id));
		}

		// An in-stock row shows checked when its goods is in mItems. Tapping toggles the goods in or
		// out of mItems and swaps the icon to match.
		if (summary.has_storage()) {
			holder.iv_check_box.setImageResource(mItems.containsKey(goods_id)
					? R.drawable.checked_sel : R.drawable.checked_unsel);
			holder.iv_check_box.setOnClickListener(v -> {
				if (mItems.containsKey(goods_id)) {
					holder.iv_check_box.setImageResource(R.drawable.checked_unsel);
					mItems.remove(goods_id);
				} else {
					holder.iv_check_box.setImageResource(R.drawable.checked_sel);
					mItems.put(goods_id, summary);
				}
				mRecommendView.updatePrice();
			});
			// The price is also recalculated each time an in-stock row is drawn, not only on taps.
			mRecommendView.updatePrice();
		}
		else {
			holder.iv_check_box.setImageResource(R.drawable.checked_unsel);
			// Drawing an out-of-stock row also removes that goods from the selection, so it never
			// stays selected.
			mItems.remove(goods_id);

			holder.iv_check_box.setOnClickListener(v -> ToastEx.show("该商品缺货!"));
		}

		// The divider is hidden only under the last row.
		holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private LayoutInflater mInfalter;
	private List<Goods.Summary> mData;
	private WidgetAct.Recommend mRecommendView;
	private HashMap<Integer, Goods.Summary> mItems;
	private int mGoodsId;
}
