/*
 * Compound view that inflates a layout holding a title TextView and applies the title, text size
 * and text color given in its XML attributes. Only the title can change afterwards, through
 * setText.
 */
package com.bratatia.beautyshop.ui.goods;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class TextViewLine extends RelativeLayout {

    private TextView mTextView;

    /**
     * The shorter constructors pass null attributes and style 0, so a view made in code gets no
     * title, the default color and the layout's text size.
     */
    public TextViewLine(Context context) {
        this(context, null);
    }

    public TextViewLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_text_with_line, this);
        mTextView = (TextView) findViewById(R.id.tv_title);

        String title = null;
        int size = 0, color = getResources().getColor(R.color.primary_black);
        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewLine, defStyleAttr, 0);
        // Only attributes actually set are visited; each case number is that attribute's index in
        // the TextViewLine styleable.
        for (int i = 0; i < type.getIndexCount(); i++) {
            int attr = type.getIndex(i);
            switch (attr){
                case 0:{
                    title = type.getString(attr);
                    break;
                }
                case 1: {
                    // The size is kept in pixels and later applied as pixels, so it holds on
                    // any screen density.
                    size = type.getDimensionPixelSize(attr, 8);
                    break;
                }
                case 2:{
                    color = type.getColor(attr, getResources().getColor(R.color.primary_black));
                    break;
                }
                default:
                    break;
            }
        }
        // Recycled once every value has been read.
        type.recycle();
        mTextView.setText(title);
        // Without a color attribute this stays the primary black default.
        mTextView.setTextColor(color);
        // Size stays 0 without a size attribute, so the layout's own text size is kept.
        if (size > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setText(String content){
        mTextView.setText(content);
    }
}
