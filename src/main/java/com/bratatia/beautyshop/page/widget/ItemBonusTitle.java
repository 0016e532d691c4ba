/*
 * Inflates a bonus section header with a title, a right-hand menu title and a forward arrow, all
 * set from XML attributes in the constructor. It keeps no references to its children, so nothing
 * can be changed after construction. The attribute names carry a _BonusTitle suffix for the menu
 * title and its color.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemBonusTitle extends RelativeLayout {

    public ItemBonusTitle(Context context) {
        this(context, null);
    }

    public ItemBonusTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBonusTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.item_bonus_title, this);

        TextView viewtitle = (TextView) findViewById(R.id.tv_title);
        TextView viewMenuTitle = (TextView) findViewById(R.id.tv_menu_title);
        ImageView viewScan = (ImageView) findViewById(R.id.iv_forward);

        Resources.Theme theme = getContext().getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ItemBonusTitle, defStyle, 0);

        String title = "";
        boolean show = true;
        String menuTitle = "";
        // -1 means no color attribute was found; the layout's color stays unless another value is
        // read.
        int titleColor = -1;

        // Loops only over attributes present in XML, so missing ones keep the defaults just above.
        for (int i = 0, size = typedArray.getIndexCount(); i < size; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ItemBonusTitle_title:
                    title = typedArray.getString(attr);
                    break;
                case R.styleable.ItemBonusTitle_showScan:
                    show = typedArray.getBoolean(attr, true);
                    break;
                case R.styleable.ItemBonusTitle_menuTitle_BonusTitle:
                    menuTitle = typedArray.getString(attr);
                    break;
                case R.styleable.ItemBonusTitle_menuTitleColor_BonusTitle:
                    titleColor = typedArray.getColor(attr, -1);
                    break;
            }
        }
        typedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            viewtitle.setText(title);
        }

        // An empty menu title leaves whatever text the inflated layout declares.
        if (!TextUtils.isEmpty(menuTitle)) {
            viewMenuTitle.setText(menuTitle);
        }

        if (-1 != titleColor) {
            viewMenuTitle.setTextColor(titleColor);
        }

        // INVISIBLE rather than GONE keeps the arrow's space reserved when it is hidden.
        viewScan.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
