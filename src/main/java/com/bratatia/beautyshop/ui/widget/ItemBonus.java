/*
 * Static row showing a title and an icon, both set once from styled attributes in the constructor;
 * it keeps no view references and offers no setters.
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

public class ItemBonus extends RelativeLayout {

    public ItemBonus(Context context) {
        this(context, null);
    }

    public ItemBonus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBonus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_bonus, this);

        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivIcon = findViewById(R.id.iv_icon);

        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemBonus, defStyleAttr, 0);
        // Starts empty, and getString can return null, so the isEmpty check below covers both an
        // absent and a blank title.
        String title = "";
        int icon = 0;
        for (int i = 0; i < type.getIndexCount(); i++) {
            final int attr = type.getIndex(i);
            switch (attr) {
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:
                    // Zero comes back when the attribute is not a resource, which leaves the
                    // layout's default image in place.
                    icon = type.getResourceId(attr, 0);
                    break;

                default:
                    break;
            }
        }
        type.recycle();

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        if (icon != 0)
            ivIcon.setImageResource(icon);

    }

}
