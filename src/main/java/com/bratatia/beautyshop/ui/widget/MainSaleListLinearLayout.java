/*
 * Home-page sale block with five fixed slots, each showing one sale's image and opening the sale
 * list for that sale when tapped. initView wires slot n to list index n and keeps the slots in
 * order. setData stores the sale list and loads each image with Picasso. Taps read the stored
 * list, so a tap before any data has arrived is ignored.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SaleModel;
import com.bratatia.beautyshop.ui.goods.SaleListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainSaleListLinearLayout extends RelativeLayout {

    private List<SaleModel.SaleItem> mSaleList;
    /**
     * Slots in display order; a slot's position in this list is its index into the sale list.
     */
    private ArrayList<RelativeLayout> rlSelectionContentList;

    public MainSaleListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MainSaleListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainSaleListLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_main_selection, this);

        RelativeLayout rlSelectionContent1 = (RelativeLayout)findViewById(R.id.widget_selection_1);
        RelativeLayout rlSelectionContent2 = (RelativeLayout)findViewById(R.id.widget_selection_2);
        RelativeLayout rlSelectionContent3 = (RelativeLayout)findViewById(R.id.widget_selection_3);
        RelativeLayout rlSelectionContent4 = (RelativeLayout)findViewById(R.id.widget_selection_4);
        RelativeLayout rlSelectionContent5 = (RelativeLayout)findViewById(R.id.widget_selection_5);

        // Each slot passes its fixed position, not a sale id; the id is looked up at tap time.
        rlSelectionContent1.setOnClickListener(v -> toSaleListActivity(0));
        rlSelectionContent2.setOnClickListener(v -> toSaleListActivity(1));
        rlSelectionContent3.setOnClickListener(v -> toSaleListActivity(2));
        rlSelectionContent4.setOnClickListener(v -> toSaleListActivity(3));
        rlSelectionContent5.setOnClickListener(v -> toSaleListActivity(4));

        rlSelectionContentList = new ArrayList<>();
        rlSelectionContentList.add(rlSelectionContent1);
        rlSelectionContentList.add(rlSelectionContent2);
        rlSelectionContentList.add(rlSelectionContent3);
        rlSelectionContentList.add(rlSelectionContent4);
        rlSelectionContentList.add(rlSelectionContent5);
    }

    public void setData(List<SaleModel.SaleItem> bsSaleList) {
        // Null or empty data returns early and keeps any earlier list and images.
        if (bsSaleList == null || bsSaleList.isEmpty()) return;
        mSaleList = bsSaleList;
        // Stops at the shorter of the two lists; for example, three sales fill slots one to three
        // and leave slots four and five as they were.
        for (int i = 0; i < bsSaleList.size() && i < rlSelectionContentList.size(); i++) {
            RelativeLayout linearLayout = rlSelectionContentList.get(i);
            SaleModel.SaleItem sale = bsSaleList.get(i);
            // A missing sale or image skips that slot and leaves its image and background
            // unchanged.
            if (linearLayout == null || sale == null || sale.image() == null) {
                continue;
            }
            ImageView ivContentView = (ImageView) linearLayout.findViewById(R.id.iv_main_selection_content);
            Picasso.with(getContext()).load(sale.image()).fit().into(ivContentView);
            // The background is cleared only after an image load has been started for the slot.
            linearLayout.setBackgroundResource(android.R.color.transparent);
        }
    }

    private void toSaleListActivity(int id) {
        // Taps on slots beyond the stored list do nothing; for example, slot five (index 4) with
        // three sales stops here.
        if (mSaleList == null || mSaleList.isEmpty() || id >= mSaleList.size()) return;
        // The sale's own id, not the slot index, is passed on to SaleListActivity.
        int selectId = mSaleList.get(id).get_id();
        SaleListActivity.Open(getContext(), selectId);
    }
}
