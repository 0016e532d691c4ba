/*
 * Inflates a bonus menu row with a title, an optional icon, a right-hand menu title and a forward
 * arrow. It reads the row's styled attributes once in the constructor. Only the menu title text
 * and the small menu icon's visibility can change afterwards.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemBonus extends RelativeLayout {

    private TextView mViewMenuTitle;
    private ImageView mMenuIcon;

    public ItemBonus(Context context) {
        this(context, null);
    }

    public ItemBonus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBonus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.item_bonus, this);

        TextView viewtitle = (TextView) findViewById(R.id.tv_title);
        mViewMenuTitle = (TextView) findViewById(R.id.tv_menu_title);
        mMenuIcon = (ImageView) findViewById(R.id.menu_icon);
        ImageView viewIcon = (ImageView) findViewById(R.id.iv_icon);
        ImageView viewScan = (ImageView) findViewById(R.id.iv_forward);

        Resources.Theme theme = getContext().getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ItemBonus, defStyle, 0);

        // The local defaults stand in for absent attributes; TextUtils.isEmpty below also handles
        // getString returning null.
        String title = "";
        boolean show = true;
        String menuTitle = "";
        // -1 marks "no color given"; only other values replace the menu title color from the
        // layout.
        int titleColor = -1;
        int icon = 0;

        for (int i = 0, size = typedArray.getIndexCount(); i < size; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ItemBonus_bonusTitle:
                    title = typedArray.getString(attr);
                    break;
                case R.styleable.ItemBonus_iconRes:
                    // 0 means no icon, so the layout's own image is kept below.
                    icon = typedArray.getResourceId(attr, 0);
                    break;
                case R.styleable.ItemBonus_showScan:
                    show = typedArray.getBoolean(attr, true);
                    break;
                case R.styleable.ItemBonus_menuTitle:
                    menuTitle = typedArray.getString(attr);
                    break;
                case R.styleable.ItemBonus_menuTitleColor:
                    titleColor = typedArray.getColor(attr, -1);
                    break;
            }
        }
        typedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            viewtitle.setText(title);
        }

        if (!TextUtils.isEmpty(menuTitle)) {
            mViewMenuTitle.setText(menuTitle);
        }

        if (icon != 0) {
            viewIcon.setImageResource(icon);
        }

        if (-1 != titleColor) {
            mViewMenuTitle.setTextColor(titleColor);
        }

        // INVISIBLE keeps the arrow's space, so text alignment is the same whether or not the
        // arrow shows.
        viewScan.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setMenuTitle(String menuTitle) {
        mViewMenuTitle.setText(menuTitle);
    }

    /**
     * GONE, unlike the arrow's INVISIBLE, removes the icon from layout so neighbouring views can
     * shift.
     */
    public void setMenuIconVisiable(boolean visiable) {
        mMenuIcon.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }
}
