/*
 * Shows a titled grid of brand images from a BrandModel.BrandArea and opens a brand overlay when a
 * grid cell is tapped. setData fills the title, sets the adapter kind, adjusts the grid margins
 * and attaches a new SelectionImageAdapter. The click listener installed in init reads both that
 * adapter and adapterType, so taps do nothing until setData has run.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.model.BrandModel;
import com.bratatia.beautyshop.ui.goods.FilterBarBlockListFragment;
import com.bratatia.beautyshop.ui.goods.SelectionImageAdapter;

public class SelectionListView extends LinearLayout {

    private static final byte TYPE_BRAND = 1;
    private static final int IMAGE_TOP_OFFSET = 12;
    private static final int IMAGE_BOTTOM_OFFSET = 8;

    private TextView tvSelectionTitle;
    private GridView sgvItemList;
    /**
     * Stays zero until setData runs; zero matches no case in the click switch, so taps are ignored
     * until then.
     */
    private byte adapterType;
    private SelectionImageAdapter selectionImageAdapter;

    public SelectionListView(Context context) {
        super(context);
        init(null, 0);
    }

    public SelectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SelectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_selection_list, this);

        tvSelectionTitle = (TextView) findViewById(R.id.tv_selection_title);
        sgvItemList = (GridView) findViewById(R.id.sgv_item_list);

        sgvItemList.setOnItemClickListener((parent, view, position, id) -> {
            switch (adapterType){
                case TYPE_BRAND:
                    // Only a non-null item opens the overlay, which gets the brand name and
                    // brand_id with fixed false, 0, 0 and null for the other arguments.
                    if(null != selectionImageAdapter.getItem(position)){
                        BrandModel.Brand brand = selectionImageAdapter.getItem(position);
                        FilterBarBlockListFragment.OpenOverLay(getContext(), brand.name(),
                                false, 0, 0, brand.brand_id(), null);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    public void setData(BrandModel.BrandArea data){

        // A null area leaves the view unchanged, and an empty area_name keeps whatever title was
        // already shown.
        if(null == data)return;

        if(!TextUtils.isEmpty(data.area_name())){
            tvSelectionTitle.setText(data.area_name());
        }
        /** 默认采用品牌Adapter */
        this.adapterType = TYPE_BRAND;


        // The 12 and 8 offsets go through DeviceUtil.dip2px before becoming the grid's top and
        // bottom margins; the new params wrap content in both directions.
        int topOffset = DeviceUtil.dip2px(getContext(), IMAGE_TOP_OFFSET);
        int bottomOffset = DeviceUtil.dip2px(getContext(), IMAGE_BOTTOM_OFFSET);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topOffset;
        layoutParams.bottomMargin = bottomOffset;
        sgvItemList.setLayoutParams(layoutParams);
        // Each call builds a fresh adapter, replacing the one the click listener reads.
        selectionImageAdapter = new SelectionImageAdapter(getContext());
        selectionImageAdapter.setData(data.brands());
        // Columns stretch to share the grid's spare width.
        sgvItemList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        sgvItemList.setAdapter(selectionImageAdapter);
        selectionImageAdapter.notifyDataSetChanged();
    }


}
