/*
 * Backs a list of Address rows showing name, mobile and full address, and puts a "[默认地址]" prefix
 * built by FunctorHelper.red_black before the default address. mSelectAddressId decides which row
 * is highlighted. At -1 the default address is highlighted; after setSelectId with another id, the
 * row whose address_id matches is highlighted instead. getView binds each row, and switchColor
 * sets its colours and wires its edit icon to open the editor for that address.
 */
package com.bratatia.beautyshop.ui.address;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.Address;

import java.util.List;

/**
 * 选择器选择地址
 *
 */
public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<Address> mDataList;

    /**
     * -1 is the only value that forSelect treats as "not selecting", so an address whose id is -1
     * can never be picked out.
     */
    private int mSelectAddressId = -1;

    public AddressAdapter(Context context, List<Address> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * Only stores the id. Rows pick it up the next time getView binds them.
     */
    public void setSelectId(int select_id) {
        this.mSelectAddressId = select_id;
    }

    public boolean forSelect() {
        return mSelectAddressId != -1;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Address getItem(int position) {
        // A null list or an out-of-range position gives null rather than an exception, and getView
        // then leaves that row's views untouched.
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell addresses apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and get a ViewHolder tag. Recycled rows reuse the tag, so
        // this adapter must be the only code that sets it.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.widget_address_content, parent, false);
            holder = new ViewHolder();
            holder.tvRevName = (TextView) convertView.findViewById(R.id.tv_rev_name);
            holder.tvRevMobile = (TextView) convertView.findViewById(R.id.tv_rev_mobile);
            holder.tvRevAddress = (TextView) convertView.findViewById(R.id.tv_rev_address);
            holder.ivEditBtn = (ImageView) convertView.findViewById(R.id.iv_edit_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Address address = getItem(position);
        if (address != null) {
            holder.tvRevName.setText(address.true_name());
            holder.tvRevMobile.setText(address.mobile());
            String addre = address.address_full();

            if (address.is_default()) {
                holder.tvRevAddress.setText(FunctorHelper.red_black("[默认地址]\t\t", addre));
            } else
                holder.tvRevAddress.setText(addre);

            int address_id = address.address_id();

            // In select mode the highlight follows the chosen id, otherwise the default flag. With
            // mSelectAddressId 7, only the row with address_id 7 is lit, even if another row is
            // the default.
            if (forSelect()) {
                switchColor(convertView, holder, address_id == mSelectAddressId, position);
            } else {
                switchColor(convertView, holder, address.is_default(), position);
            }

        }

        return convertView;
    }

    /**
     * Both branches set every colour because a recycled view keeps the previous row's background
     * and text colours.
     */
    private void switchColor(View convertView, ViewHolder holder, boolean selected, final int pos) {
        Resources resources = mContext.getResources();

        holder.ivEditBtn.setSelected(selected);
        // Rebound on every bind so that the captured pos matches the row this recycled view now
        // shows.
        holder.ivEditBtn.setOnClickListener(v -> AddressEditActivity.OpenEdit(mContext, getItem(pos)));

        if (selected) {
            convertView.setBackgroundColor(resources.getColor(R.color.primary_address_sel));
            holder.tvRevName.setTextColor(resources.getColor(R.color.primary_white));
            holder.tvRevMobile.setTextColor(resources.getColor(R.color.primary_white));
            holder.tvRevAddress.setTextColor(resources.getColor(R.color.primary_white));
        } else {
            convertView.setBackgroundColor(resources.getColor(R.color.primary_white));
            holder.tvRevName.setTextColor(resources.getColor(R.color.primary_black));
            holder.tvRevMobile.setTextColor(resources.getColor(R.color.primary_black));
            holder.tvRevAddress.setTextColor(resources.getColor(R.color.primary_black));
        }

    }


    /**
     * Caches a row's child views so that findViewById runs once per inflated row, not on every
     * bind.
     */
    private class ViewHolder {
        private TextView tvRevName, tvRevMobile, tvRevAddress;
        private ImageView ivEditBtn;
    }

}
