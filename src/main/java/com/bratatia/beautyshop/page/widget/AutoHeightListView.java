package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * ListView whose height wraps its rows. {@link #setHight()} fixes the height to the rows' total
 * after the adapter is set, for parents such as a PopupWindow that wrap their content.
 */
public class AutoHeightListView extends ListViewForScrollView {

    public AutoHeightListView(Context context) {
        super(context);
    }

    public AutoHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the layout height to the sum of the rows' heights plus the dividers between them and
     * the vertical padding. Call after setAdapter.
     */
    public void setHight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int total = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, this);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        if (count > 1) {
            total += getDividerHeight() * (count - 1);
        }
        total += getPaddingTop() + getPaddingBottom();

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
        } else {
            params.height = total;
        }
        setLayoutParams(params);
    }
}
