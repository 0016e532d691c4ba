/*
 * Inflates a title text and an image into a RelativeLayout and styles them from the DiscountedView
 * XML attributes. The constructor gathers each attribute that is present, recycles the array, then
 * applies only values that are non-empty or non-zero. Later code can change the title through
 * setText.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class DiscountedView extends RelativeLayout {
    private TextView mTitleView;

    public DiscountedView(Context context) {
        this(context, null);
    }

    public DiscountedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_discount_view, this, true);
        mTitleView = findViewById(R.id.discount_title);
        ImageView imageView = findViewById(R.id.off_tip);
        // Reads the attributes from the XML together with the default style attribute passed in.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DiscountedView, defStyleAttr, 0);
        String title = null;
        int count = a.getIndexCount();
        int txtColor = 0;
        int txtSize = 0;
        int imgRes = 0;
        int imgWidth = 0;
        int imgHeight = 0;
        int imgPadingLeft = 0;
        // The loop visits only attributes actually set in XML. Missing ones keep their 0 or null
        // default.
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.DiscountedView_discount_title: {
                    title = a.getString(attr);
                }
                break;
                case R.styleable.DiscountedView_discount_title_color: {
                    txtColor = a.getColor(attr, 0);
                }
                break;
                case R.styleable.DiscountedView_discount_title_size: {
                    // getDimension returns pixels, so the size is later applied with the pixel
                    // unit to avoid scaling it again.
                    txtSize = (int) a.getDimension(attr, 0);
                }
                break;
                case R.styleable.DiscountedView_discount_img_resource: {
                    imgRes = a.getResourceId(attr, 0);
                }
                break;
                case R.styleable.DiscountedView_discount_img_width: {
                    imgWidth = a.getDimensionPixelSize(attr, 0);
                }
                break;
                case R.styleable.DiscountedView_discount_img_height: {
                    imgHeight = a.getDimensionPixelSize(attr, 0);
                }
                break;
                case R.styleable.DiscountedView_discount_img_left_padding: {
                    imgPadingLeft = a.getDimensionPixelSize(attr, 0);
                }
                break;
            }
        }
        a.recycle();
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        }
        // A value of 0 counts as unset, so a color of 0 written in XML is ignored, as is a size,
        // resource or padding of 0.
        if (txtColor != 0) {
            mTitleView.setTextColor(txtColor);
        }
        if (txtSize != 0) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        }

        if (imgRes != 0) {
            imageView.setImageResource(imgRes);
        }
        if (imgWidth != 0) {
            // Applied as maximum width and height, which limit the image but do not fix its size.
            imageView.setMaxWidth(imgWidth);
        }
        if (imgHeight != 0) {
            imageView.setMaxHeight(imgHeight);
        }
        if (imgPadingLeft != 0) {
            // Only the left padding is set. This replaces any padding the layout gave the image.
            imageView.setPadding(imgPadingLeft, 0, 0, 0);
        }
    }

    public void setText(String text) {
        mTitleView.setText(text);
    }
}
