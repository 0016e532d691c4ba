/*
 * Labelled address form row that works in one of two modes fixed at inflation: an editable input
 * field or a read-only text area. Styled attributes set the title, the mode, phone-style input and
 * whether the divider is hidden. The mode then decides which of the two views is shown, and which
 * one content, setContent, setArea and clearFocused act on.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class ItemAddress extends RelativeLayout {

    private EditText mEtInput;
    private TextView mArea;

    /**
     * Set only in the constructor; true means the text area is active and the input field is
     * hidden.
     */
    private boolean mIsTextView;

    public ItemAddress(Context context) {
        this(context, null);
    }

    public ItemAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemAddress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_address, this);

        TextView tvTitle = findViewById(R.id.tv_title);
        mEtInput = findViewById(R.id.et_input);
        mArea = findViewById(R.id.tv_area);
        View divider = findViewById(R.id.divider);

        TypedArray type = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemAddress, defStyleAttr, 0);
        String title = null;
        boolean mIsPhone = false, hideDivider = false;
        // Only attributes present in the XML are visited. Each index is a position in the
        // ItemAddress styleable array, read here as 0 for the title, 1 for the mode, 2 for the
        // phone flag and 3 for the divider flag.
        for (int i = 0; i < type.getIndexCount(); i++) {
            final int attr = type.getIndex(i);
            switch (attr) {
                case 0:
                    title = type.getString(attr);
                    break;

                case 1:
                    mIsTextView = type.getBoolean(attr, false);
                    break;

                case 2:
                    mIsPhone = type.getBoolean(attr, false);
                    break;

                case 3:
                    hideDivider = type.getBoolean(attr, false);
                    break;

                default:
                    break;
            }
        }
        // Recycled once every value has been copied into locals; the array must not be used after
        // this.
        type.recycle();

        // A null or empty title leaves the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (mIsTextView) {
            mArea.setVisibility(VISIBLE);
            mEtInput.setVisibility(GONE);
        } else {
            mArea.setVisibility(GONE);
            mEtInput.setVisibility(VISIBLE);
        }

        // Phone input only changes the input field, so it has no visible effect in text-area mode.
        if (mIsPhone)
            mEtInput.setInputType(InputType.TYPE_CLASS_PHONE);

        if (hideDivider)
            divider.setVisibility(GONE);

    }

    public void setArea(String area) {
        // In input mode this call does nothing.
        if (mIsTextView)
            mArea.setText(area);
    }

    public String content() {
        // Reads from whichever view the mode made visible, so the hidden view's text is never
        // returned.
        return mIsTextView ? mArea.getText().toString() :
                mEtInput.getText().toString();
    }

    public void setContent(String content) {
        if (mIsTextView)
            mArea.setText(content);
        else
            mEtInput.setText(content);
    }

    public void clearFocused() {
        if (!mIsTextView)
            mEtInput.clearFocus();
    }

}
