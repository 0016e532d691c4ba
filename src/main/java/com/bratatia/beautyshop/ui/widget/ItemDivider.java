/*
 * Titled row with an optional right-side text and a bottom divider that can be hidden or swapped
 * for a long one. The constructor reads five styled attributes into locals, recycles the array and
 * then applies them. After that, only the right-side text can change, through setTitleRight and
 * titleRight.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemDivider extends RelativeLayout {

    private TextView mTvTitleRight;

    public ItemDivider(Context context) {
        this(context, null);
    }

    public ItemDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_divider, this);

        TextView tvTitle = findViewById(R.id.tv_title);
        mTvTitleRight = findViewById(R.id.tv_title_right);
        View divider = findViewById(R.id.divider);
        View dividerLong = findViewById(R.id.v_divider_bottom_last);

        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemDivider, defStyleAttr, 0);
        String title = null, titleRight = null;
        int titleRightSize = 0;
        boolean hideDivider = false, showDividerLong = false;
        // Indices follow the ItemDivider styleable order read here: title, right text, right text
        // size, hide divider, long divider.
        for (int i = 0; i < type.getIndexCount(); i++) {
            final int attr = type.getIndex(i);
            switch (attr) {
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:
                    titleRight = type.getString(attr);
                    break;

                case 2:
                    // Read as a whole pixel size, so it is applied below with COMPLEX_UNIT_PX; the
                    // default unit would scale it a second time.
                    titleRightSize = type.getDimensionPixelSize(attr, 0);
                    break;

                case 3:
                    hideDivider = type.getBoolean(attr, false);
                    break;

                case 4:
                    showDividerLong = type.getBoolean(attr, false);
                    break;

                default:
                    break;
            }
        }
        type.recycle();

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }


        // The right text view is made visible only when text is given; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(titleRight)) {
            mTvTitleRight.setVisibility(VISIBLE);
            mTvTitleRight.setText(titleRight);
        }

        // Zero means no size attribute was given, keeping the layout's text size.
        if (titleRightSize != 0)
            mTvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRightSize);

        if (hideDivider)
            divider.setVisibility(GONE);


        // The long divider replaces the short one, so this wins over hideDivider whether or not
        // that is also set.
        if (showDividerLong){
            divider.setVisibility(View.GONE);
            dividerLong.setVisibility(View.VISIBLE);
        }

    }

    public void setTitleRight(String titleRight) {
        // Unlike the constructor, this shows the right text view even for an empty string.
        mTvTitleRight.setVisibility(VISIBLE);
        mTvTitleRight.setText(titleRight);
    }

    public String titleRight() {
        return mTvTitleRight.getText().toString();
    }

}
