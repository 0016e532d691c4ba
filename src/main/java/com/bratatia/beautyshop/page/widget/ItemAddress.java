/*
 * Inflates a titled address row that holds either a read-only area label or an editable text
 * field. Which one is used is fixed once in the constructor from the isShowProvince attribute.
 * Every accessor then reads or writes only that child, and the other child stays hidden. Optional
 * attributes switch the field to phone input and hide the divider.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemAddress extends RelativeLayout {

    private EditText mEtInput;
    private TextView mArea;
    /**
     * Set only during construction; decides which child setArea, content, setContent and
     * clearFocused work on.
     */
    private boolean mIsTextView;

    public ItemAddress(Context context) {
        this(context, null);
    }

    public ItemAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.item_address, this);

        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mArea = (TextView) findViewById(R.id.tv_area);
        final View divider = findViewById(R.id.divider);

        // getIndexCount covers only attributes actually present, so any attribute left out keeps
        // the local default declared below.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemAddress, defStyle, 0);

        String title = null;
        boolean isNumberInput = false;
        boolean isDividerGONE = false;

        for (int i = 0, size = typedArray.getIndexCount(); i < size; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ItemAddress_title:
                    title = typedArray.getString(attr);
                    break;
                case R.styleable.ItemAddress_isShowProvince:
                    mIsTextView = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.ItemAddress_isNumberInput:
                    isNumberInput = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.ItemAddress_isDividerGONE:
                    isDividerGONE = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        // The TypedArray must be recycled after reading and must not be used afterwards.
        typedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (mIsTextView) {
            mArea.setVisibility(View.VISIBLE);
            mEtInput.setVisibility(View.GONE);
        } else {
            mArea.setVisibility(View.GONE);
            mEtInput.setVisibility(View.VISIBLE);
        }

        // Phone-style keyboard and an 11-character cap; it applies to the edit field even when the
        // label is the visible child.
        if (isNumberInput) {
            mEtInput.setInputType(EditorInfo.TYPE_CLASS_PHONE);
            mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }

        if (isDividerGONE) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing in edit-field mode, unlike setContent, which writes to whichever child is
     * active.
     */
    public void setArea(String area) {
        if (mIsTextView) {
            mArea.setText(area);
        }
    }

    /**
     * Reads from the same child that setContent writes, so a value set in one mode is read back in
     * that mode.
     */
    public String content() {
        return mIsTextView ? mArea.getText().toString() : mEtInput.getText().toString();
    }

    public void setContent(String content) {
        if (mIsTextView) {
            mArea.setText(content);
        } else {
            mEtInput.setText(content);
        }
    }

    /**
     * Only the edit field can take focus here, so the label mode has nothing to clear.
     */
    public void clearFocused() {
        if(!mIsTextView) {
            mEtInput.clearFocus();
        }
    }
}
