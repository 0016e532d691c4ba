/*
 * Shows recommended search keywords as a row of centred TextViews with a shared background inside
 * an inflated LinearLayout. setupView keeps the list and creates one TextView per non-empty
 * keyword, in list order, appending each to that row.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.base.util.DeviceUtil;

import java.util.ArrayList;

/**
 * Description:搜索推荐 view
 * 
 */
public class SearchRecommendView extends LinearLayout implements View.OnClickListener{
    private LinearLayout llTipsList;
    /** 推荐关键字列表 */
    private ArrayList<String> tipsList;

    /**
     * Total horizontal gap in dp between neighbouring tips; each tip gets half on its left and
     * half on its right.
     */
    private static final int TIP_OFF = 5;

    public SearchRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public SearchRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_search_recommend, this);
        llTipsList = (LinearLayout)findViewById(R.id.ll_tips_list);
    }


    public void setupView(ArrayList<String> data) {
        this.tipsList = data;
        // Views are only appended, so calling setupView again adds a second set after the first;
        // null or empty strings get no view.
        for (int i = 0; i < tipsList.size(); i++) {
            String str = tipsList.get(i);

            if (!TextUtils.isEmpty(str)) {
                TextView tvTip = new TextView(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                // The pixel size is halved by integer division, e.g. 15 px gives 7 px per side, so
                // two neighbouring tips sit 14 px apart.
                int offRightLeft = DeviceUtil.dp2px(getContext(), TIP_OFF) / 2;
                lp.setMargins(offRightLeft, 0, offRightLeft, 0);
                tvTip.setLayoutParams(lp);
                tvTip.setGravity(Gravity.CENTER);
                tvTip.setEnabled(true);
                tvTip.setBackgroundResource(R.drawable.search_hot);
                tvTip.setText(str);
                llTipsList.addView(tvTip);
            }
        }
    }

    public void onClick(View v) {
    }


}
