package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

/**
 * Toolbar with a back area, a title, menu text and a menu icon, configured from ToolBarEx
 * attributes. It is a support Toolbar so that an activity can install it as its action bar; the
 * Toolbar's own title is routed to the title view of primary_toolbar.
 */
public class ToolBarEx extends Toolbar {

    private View mIvBack;
    private TextView mTvTitle;
    private TextView mMenuTitle;
    private ImageView mMenuDrawable;

    public ToolBarEx(final Context context)
    {
        this(context, null);
    }

    public ToolBarEx(final Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ToolBarEx(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated bar fills the whole toolbar, so no start inset is left before it.
        setContentInsetsAbsolute(0, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.primary_toolbar, this);
        mIvBack = findViewById(R.id.rl_back);
        mTvTitle = (TextView)findViewById(R.id.tv_toolbar_title);
        mMenuTitle = (TextView)findViewById(R.id.tv_menu_title);
        mMenuDrawable = (ImageView)findViewById(R.id.iv_menu);


        String title = null;
        boolean isBack = false;
        String menuTitle = null;
        int menuTitleColor = 0;
        int menuDrawable = 0;
        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ToolBarEx, defStyle, 0);
        for (int i = 0;i < type.getIndexCount();i ++)
        {
            int attr = type.getIndex(i);
            // styleable indices: 0 title, 1 back button, 2 menu title, 3 menu title color, 4 menu icon
            switch (attr)
            {
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:
                    isBack = type.getBoolean(attr, false);
                    break;

                case 2:
                    menuTitle = type.getString(attr);
                    break;

                case 3:
                    // menuTitleColor stays 0 unless the attribute is present. Later, 0 means keep
                    // the layout's color.
                    menuTitleColor = type.getColor(attr, getResources().getColor(R.color.primary_black));
                    break;

                case 4:
                    // Optional menu icon, shown in iv_menu.
                    menuDrawable = type.getResourceId(attr, 0);
                    break;

                default:
                    break;
            }

        }
        type.recycle();

        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }

        // The click casts the constructing context to AppCompatActivity. A view built with any
        // other context throws ClassCastException when back is tapped.
        if(isBack){
            mIvBack.setOnClickListener( v -> ((AppCompatActivity)context).onBackPressed());
        }else{
            // Hidden when back is off, but setBackListener can show it again.
            mIvBack.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(menuTitle)){
            mMenuTitle.setText(menuTitle);
            // The color is applied only when a non-empty menu title is set.
            if(menuTitleColor != 0){
                mMenuTitle.setTextColor(menuTitleColor);
            }
        }

        if (menuDrawable != 0) {
            setMenuDrawable(menuDrawable);
        }
    }

    public void setTitle(String value)
    {
        mTvTitle.setText(value);
    }

    /**
     * The Toolbar constructor and setSupportActionBar set the title through here too; before the
     * bar is inflated there is no title view yet and the value is dropped (the attributes are
     * read again afterwards).
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return mTvTitle == null ? null : mTvTitle.getText();
    }

    /**
     * Shows the back area even if the XML hid it, and replaces the default back-press handler.
     */
    public void setBackListener(OnClickListener listener){
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(listener);
    }

    /**
     * The menu text and the menu icon share the listener.
     */
    public void setMenuClickListener(OnClickListener listener)
    {
        mMenuTitle.setOnClickListener(listener);
        mMenuDrawable.setOnClickListener(listener);
    }

    /**
     * A disabled menu ignores taps and is drawn faded.
     */
    public void enableMenuBtn(boolean enable) {
        mMenuTitle.setEnabled(enable);
        mMenuDrawable.setEnabled(enable);
        mMenuTitle.setAlpha(enable ? 1f : 0.4f);
        mMenuDrawable.setAlpha(enable ? 1f : 0.4f);
    }

    public void setMenuDrawable(@DrawableRes int res) {
        mMenuDrawable.setImageResource(res);
        mMenuDrawable.setVisibility(View.VISIBLE);
    }

    public void setMenuDrawableVisible(boolean visible) {
        mMenuDrawable.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuTitle(String value){
        mMenuTitle.setText(value);
    }

    public void hide_back()
    {
        mIvBack.setVisibility(View.GONE);
    }

}
