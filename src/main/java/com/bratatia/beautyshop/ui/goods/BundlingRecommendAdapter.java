/*
 * Lists recommended goods with a check box on each row, so the user can choose which ones join a
 * bundle. The selection is the HashMap passed in by the caller, keyed by goods id. Taps add or
 * remove entries, and the adapter then calls updatePrice() on the recommend view so it can refresh
 * from that map. In-stock rows show a checked or unchecked box that matches the map. Out-of-stock
 * rows are dropped from the map when bound, and tapping their box shows a toast instead of
 * toggling.
 */
package com.bratatia.beautyshop.ui.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;
import com.bratatia.beautyshop.ui.widget.WidgetAct;
import com.bratatia.utils.ToastEx;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class BundlingRecommendAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private List<Goods.Summary> mData;
    private WidgetAct.Recommend mRecommendView;
    private int mGoodsId;
    /**
     * The caller's own map instance: entries put or removed here are the ones the caller sees.
     */
    private HashMap<Integer, Goods.Summary> mItems;

    public BundlingRecommendAdapter(WidgetAct.Recommend view, List<Goods.Summary> data,
            HashMap<Integer, Goods.Summary> items, int goods_id) {
        mInfalter = LayoutInflater.from(view.getContext());
        mData = data;
        mRecommendView = view;
        mItems = items;
        mGoodsId = goods_id;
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        GoodsHolder.BundlingHolder holder;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.widget_bunding_large, parent, false);
            holder = new GoodsHolder.BundlingHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder.BundlingHolder) convertView.getTag();
        }

        // Row order follows mData, while the checked state comes from mItems, so an id in mItems
        // that is not in mData is never shown.
        final Goods.Summary goods = mData.get(position);
        Picasso.with(parent.getContext()).load(goods.image_url()).into(holder.iv_icon);

        holder.tv_promotion_price.setText(PriceUtil.getUnitPrice(goods.promotion_price()));
        holder.tv_price.setText(PriceUtil.getUnitPriceWithout(goods.price()));
        holder.tv_title.setText(goods.name());

        // Unlike BundlingAdapter, the box is shown on every row; only its image and click
        // behaviour differ by storage.
        holder.iv_check_box.setVisibility(View.VISIBLE);
        holder.quehuo.setVisibility(goods.has_storage() ? View.GONE : View.VISIBLE);
        final int goods_id = goods.goods_id();

        // The row for the goods already open gets an invisible forward arrow and a no-op listener,
        // which also clears any listener left on a recycled view.
        if (mGoodsId == goods_id) {
            holder.iv_forward.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener((View v) -> {
            });
        } else {
            convertView.setOnClickListener((View v) -> {
                GoodsDetailActivity.Open(parent.getContext(), goods_id, goods.common_id());
            });
        }

        if (goods.has_storage()) {
            // The image is set from the map on every bind, so a recycled row never keeps another
            // goods' checked state.
            holder.iv_check_box.setImageResource(mItems.containsKey(goods_id)
                    ? R.drawable.checked_btn : R.drawable.unchecked_btn);
            // toggles whether this goods is part of the selected bundle
            holder.iv_check_box.setOnClickListener((View v) -> {
                // For example, if mItems holds goods 7, tapping its box shows the unchecked image
                // and removes 7; a second tap puts 7 back with this summary and shows it checked.
                if (mItems.containsKey(goods_id)) {
                    holder.iv_check_box.setImageResource(R.drawable.unchecked_btn);
                    mItems.remove(goods_id);
                } else {
                    holder.iv_check_box.setImageResource(R.drawable.checked_btn);
                    mItems.put(goods_id, goods);
                }
                mRecommendView.updatePrice();
            });
            // updatePrice() runs on every bind of an in-stock row as well as after each tap.
            mRecommendView.updatePrice();
        } else {
            holder.iv_check_box.setImageResource(R.drawable.unchecked_btn);
            // Binding an out-of-stock row removes its goods from the selection, and its box always
            // shows unchecked.
            if (mItems.containsKey(goods_id)) {
                mItems.remove(goods_id);
            }
            holder.iv_check_box.setOnClickListener((View v) -> {
                // For these rows a tap only shows the toast, and mItems and the price are left
                // unchanged.
                ToastEx.show("该商品缺货!");
            });
        }

        return convertView;
    }
}
