/*
 * Compound field that inflates a label and an editable text box into itself and fills both from
 * TitleInput attributes when it is built. The two shorter constructors chain into the
 * three-argument one, so every instance inflates its layout before mEtContent is used. The
 * remaining methods act only on the edit box: they set its text, hand it out, parse it as a number
 * or change its input type.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

/**
 * Label plus edit field, filled from TitleInput attributes.
 */
public class TitleInput extends LinearLayout{

    private EditText mEtContent;

    public TitleInput(Context context)
    {
        this(context, null);
    }

    public TitleInput(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TitleInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the children directly, so the findViewById calls
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.title_input, this);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        mEtContent = (EditText)findViewById(R.id.tv_content);

        String title = null;
        String content = null;

        // defStyle serves as the default style attribute, and no default style resource is given.
        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TitleInput, defStyle,0);
        // getIndexCount covers only attributes actually set, so unset ones keep null.
        for (int i = 0;i < type.getIndexCount();i++)
        {
            int attr = type.getIndex(i);
            // styleable indices: 0 title, 1 content
            switch (attr){
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:
                    content = type.getString(attr);
                    break;
            }
        }
        // Recycling after the loop returns the array, which must not be read afterwards.
        type.recycle();

        // A missing attribute leaves null here, which the views show as empty text.
        tvTitle.setText(title);
        mEtContent.setText(content);
    }

    public void setText(String content){
        mEtContent.setText(content);
    }

    public EditText getEditText()
    {
        return mEtContent;
    }

    /**
     * Leading and trailing spaces are trimmed, so " 12.5 " gives 12.5. Empty or non-numeric text
     * throws NumberFormatException.
     */
    public double money(){
        String mText = mEtContent.getText().toString().trim();
        return Double.parseDouble(mText);
    }

    public void setInputType(int value)
    {
        mEtContent.setInputType(value);
    }
}
