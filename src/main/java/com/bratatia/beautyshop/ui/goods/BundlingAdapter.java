/*
 * Shows the goods of one fixed bundle as a list of rows. The bundle is looked up once from the
 * activity info by its id, and each row combines a bundle item (its goods id and bundle price)
 * with that goods' summary (name, normal price, image, storage). The row for the goods whose page
 * is open has no forward arrow and does nothing when tapped. Every other row opens that goods'
 * detail page, and the check box is always hidden.
 */
package com.bratatia.beautyshop.ui.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;
import com.squareup.picasso.Picasso;

public class BundlingAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    /**
     * Fetched once in the constructor and may be null; getCount then returns 0, so getView never
     * reads it.
     */
    private Goods.Bundling mBundling;
    private ActProxy.IActInfo mActinfo;
    /**
     * Id of the goods whose detail page is showing; the row with this id is not clickable.
     */
    private int mGoodsId;

    public BundlingAdapter(Context context, int bl_id, int goods_id, ActProxy.IActInfo actinfo) {
        mInfalter = LayoutInflater.from(context);
        mActinfo = actinfo;
        mBundling = actinfo.bundling(bl_id);
        mGoodsId = goods_id;
    }

    @Override
    public int getCount() {
        return mBundling == null ? 0 : mBundling.count();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from mBundling by position inside getView, so getItem returns null and
        // every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        GoodsHolder.BundlingHolder holder;
        // A fresh row inflates the layout and stores its holder in the view's tag, and a recycled
        // row reads that holder back.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.widget_bunding_large, parent, false);
            holder = new GoodsHolder.BundlingHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder.BundlingHolder) convertView.getTag();
        }

        // The bundle item gives only the goods id and bundle price, so the summary is looked up by
        // that id for everything else.
        final Goods.Bundling.bl_item item = mBundling.bl_item(position);
        final Goods.Summary good = mActinfo.summary(item.goods_id());

        holder.iv_check_box.setVisibility(View.GONE);

        if (mGoodsId == good.goods_id()) {
            holder.iv_forward.setVisibility(View.INVISIBLE);
            // A no-op listener replaces whatever listener a recycled view still carries, so this
            // row opens nothing.
            convertView.setOnClickListener((View v)->{});
        } else {
            holder.iv_forward.setVisibility(View.VISIBLE);
            convertView.setOnClickListener((View v)->{
                GoodsDetailActivity.Open(parent.getContext(), good.goods_id(), good.common_id());
            });
        }

        // The bundle price goes in the promotion field and the summary's regular price in
        // tv_price, formatted by the two PriceUtil helpers.
        holder.tv_promotion_price.setText(PriceUtil.getUnitPrice(item.bl_goods_price()));
        holder.tv_price.setText(PriceUtil.getUnitPriceWithout(good.price()));
        holder.tv_title.setText(good.name());
        Picasso.with(parent.getContext()).load(good.image_url()).into(holder.iv_icon);

        // quehuo is visible only when has_storage() is false; it is set on every bind because
        // views are reused.
        holder.quehuo.setVisibility(good.has_storage() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
