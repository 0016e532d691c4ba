/*
 * Inflates widget_good_list_back into a RelativeLayout and lets callers replace the tips text
 * through setTips.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class SuggestTipsView extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvTips;

    public SuggestTipsView(Context context) {
        super(context);
        init(null, 0);
    }

    public SuggestTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SuggestTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Both views are looked up once here, so setTips writes into the tv_tips view of this layout.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_good_list_back, this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTips = (TextView) findViewById(R.id.tv_tips);
    }

    /**
     * A null or empty string is ignored, so the text already shown stays.
     */
    public void setTips(String str){
        if(null != tvTips && !TextUtils.isEmpty(str)){
            tvTips.setText(str);
        }
    }

}
