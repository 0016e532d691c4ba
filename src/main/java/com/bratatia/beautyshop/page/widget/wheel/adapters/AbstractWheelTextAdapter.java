package com.bratatia.beautyshop.page.widget.wheel.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are single-line centred TextViews showing {@link #getItemText(int)}.
 * Subclasses restyle the text view in {@link #configureTextView(TextView)}.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    /** Default text color */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** Default text size, in sp */
    public static final int DEFAULT_TEXT_SIZE = 18;

    private final int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param textSize text size in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Text of the item at index; null shows as empty.
     */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        configureTextView(textView);
        return textView;
    }

    /**
     * Styles an item's text view: color, size, centred, one line.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
    }
}
