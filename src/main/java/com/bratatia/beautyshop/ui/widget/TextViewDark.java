/*
 * Wraps one bold, anti-aliased TextView from layout_textview_dark and sets its text, size and
 * color from TextViewDark attributes. Each attribute is applied only when it holds a non-default
 * value, and the color falls back to primary_black.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class TextViewDark  extends RelativeLayout {

    private TextView mTextView;

    public TextViewDark(Context context)
    {
        this(context, null);
    }

    public TextViewDark(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TextViewDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_textview_dark, this);

        // Empty text and zero size mean the attribute was absent, so the layout's own values are
        // kept.
        String title = "";
        float textSize = 0;
        int color = 0;

        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs,R.styleable.TextViewDark,defStyle, 0);
        for (int i = 0;i < type.getIndexCount();i++)
        {
            int attr = type.getIndex(i);
            // styleable indices: 0 text, 1 text size, 2 text color
            switch (attr){
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:

                    // getDimension returns pixels, and setTextSize later reads the number as sp;
                    // for example a value that resolves to 48px becomes 16, which is then applied
                    // as 16sp.
                    textSize = type.getDimension(attr, 0) /3;
                    break;

                case 2:
                    color = type.getColor(attr, 0);
                    break;
            }
        }
        type.recycle();

        mTextView = (TextView) findViewById(R.id.tv_textview_ex);

        TextPaint paint = mTextView.getPaint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        if(!TextUtils.isEmpty(title)) {
            mTextView.setText(title);
        }

        if(0.0f != textSize) {
            mTextView.setTextSize(textSize);
        }

        // A color of 0, including a fully transparent one given explicitly, is treated as unset
        // and replaced by primary_black.
        if(color != 0) {
            mTextView.setTextColor(color);
        }else{
            mTextView.setTextColor(getResources().getColor(R.color.primary_black));
        }
    }

    public void setText(String value)
    {
        mTextView.setText(value);
    }
}
