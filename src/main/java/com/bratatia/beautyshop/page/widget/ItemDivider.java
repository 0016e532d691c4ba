/*
 * Inflates a general list row with a main title, an optional second title, an optional right-hand
 * title, a menu icon, a forward arrow and two divider styles. It reads these from XML attributes
 * once in the constructor. Afterwards only the main and right-hand titles can be changed. The
 * divider flags interact: bottomDiver swaps the regular divider for the bottom-last one, whatever
 * isDividerGONE says.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemDivider extends RelativeLayout {

    private TextView mTitleMain;
    private TextView mTvTitleRight;

    public ItemDivider(Context context) {
        this(context, null);
    }

    public ItemDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.item_divider_ex, this);

        mTitleMain = (TextView) findViewById(R.id.tv_title);
        TextView  secondTitle = (TextView ) findViewById(R.id.tv_title_second);
        mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ImageView icon = (ImageView) findViewById(R.id.menu_icon);
        View divider = findViewById(R.id.divider);
        View dividerBottomLast = findViewById(R.id.v_divider_bottom_last);
        View forward = findViewById(R.id.iv_forward);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemDivider, defStyle, 0);

        String title = null;
        String secondTitleTstr = null;
        String titleRight = null;
        // A pixel size from getDimensionPixelSize; 0 means not set, leaving the layout's text
        // size.
        int textSize = 0;
        boolean isDividerGONE = false;
        boolean isBottomDivider = false;
        boolean isForwardGONE = false;
        int menuIcon = 0;

        // Only attributes present in XML are visited, so the others keep the defaults above.
        for (int i = 0, size = typedArray.getIndexCount(); i < size; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ItemDivider_bottomDiver:
                    isBottomDivider = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.ItemDivider_title:
                    title = typedArray.getString(attr);
                    break;
                case R.styleable.ItemDivider_titleRight:
                    titleRight = typedArray.getString(attr);
                    break;
                case R.styleable.ItemDivider_titleRightSize:
                    textSize = typedArray.getDimensionPixelSize(attr,0);
                    break;
                case R.styleable.ItemDivider_isDividerGONE:
                    isDividerGONE = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.ItemDivider_isForwardGONE:
                    isForwardGONE = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.ItemDivider_menu_icon:
                    menuIcon = typedArray.getResourceId(attr,0);
                    break;
                case R.styleable.ItemDivider_second_title:
                    secondTitleTstr = typedArray.getString(attr);
                    break;
            }
        }
        typedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            mTitleMain.setText(title);
        }

        // The second title is hidden whenever its text is missing or empty, so the layout's own
        // setting never shows through.
        if (!TextUtils.isEmpty(secondTitleTstr)) {
            secondTitle.setText(secondTitleTstr);
            secondTitle.setVisibility(View.VISIBLE);
        } else {
            secondTitle.setVisibility(View.GONE);
        }

        // With no text, the right-hand title keeps the layout's visibility rather than being
        // hidden.
        if (!TextUtils.isEmpty(titleRight)) {
            mTvTitleRight.setVisibility(VISIBLE);
            mTvTitleRight.setText(titleRight);
        }

        if (textSize != 0) {
            // The size is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
            // again.
            mTvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (isDividerGONE) {
            divider.setVisibility(View.GONE);
        }

        // Runs after the isDividerGONE check and hides the regular divider in either case, so the
        // bottom-last divider is the only one shown.
        if (isBottomDivider) {
            divider.setVisibility(View.GONE);
            dividerBottomLast.setVisibility(View.VISIBLE);
        }

        if (isForwardGONE) {
            forward.setVisibility(View.GONE);
        }

        // The icon is hidden when no resource is given, matching how the second title is handled.
        if (menuIcon != 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(menuIcon);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the right-hand title visible, even for an empty string, unlike the constructor,
     * which shows it only for non-empty text.
     */
    public void setTitleRight(String item_title_right) {
        mTvTitleRight.setVisibility(VISIBLE);
        mTvTitleRight.setText(item_title_right);
    }

    public void setTitle(String title) {
        mTitleMain.setText(title);
    }
}
