/*
 * Bill shortcut row showing a title, an icon and a count badge. The constructor sets the title and
 * icon from styled attributes, and setNum later shows the count or hides the badge when it is
 * zero.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

    public ItemBill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_bill, this);

        TextView tvTitle = findViewById(R.id.tv_title);
        mTvNum = findViewById(R.id.tv_num);
        ImageView ivIcon = findViewById(R.id.iv_icon);

        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemBill, defStyleAttr, 0);
        String title = null;
        int icon = 0;
        // Index 0 of the ItemBill styleable gives the title and index 1 the icon.
        for (int i = 0; i < type.getIndexCount(); i++) {
            final int attr = type.getIndex(i);
            switch (attr) {
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:
                    // If the icon attribute does not hold a resource reference, the logo drawable
                    // is used instead.
                    icon = type.getResourceId(attr, R.drawable.logo);
                    break;

                default:
                    break;
            }
        }
        type.recycle();

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        // Zero means no icon attribute was given, so the layout's own image stays.
        if (icon != 0)
            ivIcon.setImageResource(icon);

    }

    public void setNum(int num) {
        // A zero count hides the badge. Any other value, negatives included, is shown as decimal
        // text; for example, 3 shows "3".
        if (num == 0)
            mTvNum.setVisibility(GONE);
        else {
            mTvNum.setVisibility(VISIBLE);
            mTvNum.setText(String.valueOf(num));
        }
    }

}
