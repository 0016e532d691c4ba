/*
 * Inflates a bill entry with a title, an icon and a count badge, all configured from XML
 * attributes. Only the count can be changed after construction, through setNum.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemBill extends RelativeLayout {

    private TextView mTvNum;

    public ItemBill(Context context) {
        this(context, null);
    }

    public ItemBill(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBill(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.item_bill, this);

        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        final ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemBill, defStyle, 0);

        String title = null;
        // A value of 0 means no icon attribute was given, leaving the icon from the inflated
        // layout in place.
        int icon = 0;

        for (int i = 0, size = typedArray.getIndexCount(); i < size; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ItemBill_icon:
                    // The fallback drawable is returned only when the attribute is present but
                    // does not resolve to a resource.
                    icon = typedArray.getResourceId(attr, R.drawable.btn_pre_pay);
                    break;
                case R.styleable.ItemBill_text:
                    title = typedArray.getString(attr);
                    break;
            }
        }
        typedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (icon != 0) {
            ivIcon.setImageResource(icon);
        }
    }

    /**
     * A zero count hides the badge entirely; any other value, negatives included, is shown as
     * plain digits.
     */
    public void setNum(int num) {
        if (num == 0) {
            mTvNum.setVisibility(View.GONE);
        } else {
            mTvNum.setVisibility(View.VISIBLE);
            mTvNum.setText(String.valueOf(num));
        }
    }
}
