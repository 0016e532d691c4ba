package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

/**
 * Toolbar with a back area, a title and menu text, configured from ToolBarEx attributes.
 */
public class ToolBarEx extends RelativeLayout{

    private RelativeLayout mIvBack;
    private TextView mTvTitle;
    private TextView mMenuTitle;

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
        LayoutInflater.from(getContext()).inflate(R.layout.primary_toolbar, this);
        mIvBack = (RelativeLayout)findViewById(R.id.rl_back);
        mTvTitle = (TextView)findViewById(R.id.tv_toolbar_title);
        mMenuTitle = (TextView)findViewById(R.id.tv_menu_title);


        String title = null;
        boolean isBack = false;
        String menuTitle = null;
        int menuTitleColor = 0;
        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ToolBarEx, defStyle, 0);
        for (int i = 0;i < type.getIndexCount();i ++)
        {
            int attr = type.getIndex(i);
            // styleable indices: 0 title, 1 back button, 2 menu title, 3 menu title color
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
    }

    public void setTitle(String value)
    {
        mTvTitle.setText(value);
    }

    /**
     * Shows the back area even if the XML hid it, and replaces the default back-press handler.
     */
    public void setBackListener(OnClickListener listener){
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(listener);
    }

    public void setMenuClickListener(OnClickListener listener)
    {
        mMenuTitle.setOnClickListener(listener);
    }

    public void setMenuTitle(String value){
        mMenuTitle.setText(value);
    }

    public void hide_back()
    {
        mIvBack.setVisibility(View.GONE);
    }

}
