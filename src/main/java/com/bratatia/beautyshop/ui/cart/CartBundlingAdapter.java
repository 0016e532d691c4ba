/*
 * Supplies the list rows for the items of one bundling promotion. setData looks up the bundle by
 * id through the proxy and stores one quantity that every row shows. getCount and getItem read the
 * bundle's bl_item list, and getView fills a recycled holder from each item's goods summary. Until
 * setData runs, getCount returns 0.
 */
package com.bratatia.beautyshop.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartBundlingAdapter extends BaseAdapter {
    private ActProxy.IActInfo mActinfo;
    private LayoutInflater mInfalter;
    private Goods.Bundling mBundling;
    /**
     * One quantity shared by every row, shown as "x" followed by the number.
     */
    private int mGoodsNum;

    public CartBundlingAdapter(Context context) {
        this.mInfalter = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged itself.
     */
    public void setData(int bl_id, ActProxy.BaseProxy actInfo, int num) {
        mActinfo = actInfo;
        mBundling = mActinfo.bundling(bl_id);
        mGoodsNum = num;
    }

    @Override
    public int getCount() {
        // Returns 0 when the bundle id has no bundle or the bundle has no item list.
        if (mBundling != null && mBundling.bl_item() != null) {
            return mBundling.bl_item().size();
        }
        return 0;
    }

    @Override
    public Goods.Bundling.bl_item getItem(int position) {
        List<Goods.Bundling.bl_item> bl_items = mBundling.bl_item();
        Goods.Bundling.bl_item bl_item1 = bl_items.get(position);
        return bl_item1;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartListHolder.ActBunlidngInner holder;
        // A new view gets a holder stored in its tag; a recycled view reuses that holder.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.widget_cart_bundling_common_info, parent, false);
            holder = new CartListHolder.ActBunlidngInner(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartListHolder.ActBunlidngInner) convertView.getTag();
        }
        Goods.Bundling.bl_item item = getItem(position);
        int goods_id = item.goods_id();

        // The summary for an item's goods id may be null, which is handled by the else branch
        // below.
        Goods.Summary good = mActinfo.summary(goods_id);
        if (good != null) {
            Picasso.with(parent.getContext()).load(good.image_url()).fit().into(holder.mGoodsIcon);
            convertView.setOnClickListener(v -> GoodsDetailActivity.Open(parent.getContext(), good.goods_id(), good.common_id()));
            holder.mGoodsLabel.setText(good.name());
            holder.mGoodsDesc.setText(good.spec());
            // The price line shows the bundle price, and the second price line shows the goods'
            // own price.
            holder.mPriceInfo.setText(PriceUtil.getUnitPrice(item.bl_goods_price()));
            holder.mPriceBefore.setText(PriceUtil.getUnitPriceWithout(good.price()));
            holder.mGoodsNum.setText("x" +mGoodsNum);
            holder.mQueHuo.setVisibility(good.has_storage() ? View.GONE : View.VISIBLE);
        } else {
            // A recycled view may still show the previous row's image, text and click handler.
            // Cancelling the Picasso request keeps a pending load from filling this icon later.
            Picasso.with(parent.getContext()).cancelRequest(holder.mGoodsIcon);
            holder.mGoodsIcon.setImageDrawable(null);
            convertView.setOnClickListener(null);
            holder.mGoodsLabel.setText("");
            holder.mGoodsDesc.setText("");
            holder.mPriceInfo.setText("");
            holder.mPriceBefore.setText("");
            holder.mGoodsNum.setText("");
            holder.mQueHuo.setVisibility(View.GONE);
        }
        return convertView;
    }
}
