/*
 * Adapts a list of category subitems to rows that each show a trimmed title and a picture loaded
 * with Picasso. setData only keeps the given list reference. getCount and getItem treat a null
 * list as empty and an out-of-range position as no item. getView builds or reuses a row through a
 * ViewHolder and fills it from getItem.
 */
package com.bratatia.beautyshop.ui.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.CategoryBlock;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FindCellNewAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBlock.subitem> mDataList;

    public FindCellNewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CategoryBlock.subitem> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // Returns 0 until setData gives a non-null list.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null && position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated once and its two views are cached in the tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so root layout attributes that need a parent are not
            // applied.
            convertView = inflater.inflate(R.layout.widget_sel_new_text, null);
            holder = new ViewHolder();
            holder.tvSelText = (TextView) convertView.findViewById(R.id.tv_sel_text);
            holder.ivFunctionImg = (ImageView) convertView.findViewById(R.id.iv_function_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategoryBlock.subitem listSel = (CategoryBlock.subitem) getItem(position);
        // A null item or an empty title clears the row's text and image. An empty
        // image URL clears only the image.
        if (listSel != null
                && !TextUtils.isEmpty(listSel.title())) {
            if (!TextUtils.isEmpty(listSel.imgurl())) {
                Picasso.with(context).load(listSel.imgurl())
                        .fit()
                        .into(holder.ivFunctionImg);
            } else {
                // Cancelling first stops an earlier load started for this recycled row from
                // landing after the image is cleared.
                Picasso.with(context).cancelRequest(holder.ivFunctionImg);
                holder.ivFunctionImg.setImageDrawable(null);
            }
            // trim() drops outer whitespace, so a title of only spaces passes isEmpty and shows as
            // blank text.
            holder.tvSelText.setText(listSel.title().trim());
        } else {
            Picasso.with(context).cancelRequest(holder.ivFunctionImg);
            holder.ivFunctionImg.setImageDrawable(null);
            holder.tvSelText.setText("");
        }
        return convertView;
    }

    private class ViewHolder {

        TextView tvSelText;
        ImageView ivFunctionImg;

    }
}
