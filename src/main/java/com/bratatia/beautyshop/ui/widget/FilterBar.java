/*
 * Builds a horizontal bar of three equal-width tabs in code and tracks which tab is selected and
 * which way the third tab's arrow points. init creates the cells, sends taps to performSelect, and
 * ends with setCurrentTab so the first tab starts selected and the arrow starts grey. A tap
 * derives the next arrow state from mPriceState, reports it to the listener, then applies it
 * through setCurrentTab, which flips the selected flags and lets setPriceDraw redraw and store the
 * state.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class FilterBar extends LinearLayout {

    public enum TAB_TYPE {
        TAB_HOT,
        TAB_AMOUNT,
        TAB_PRICE
    }

    public enum TAB_STATE {
        TAB_NO,
        TAB_DESC,
        TAB_ASC
    }

    public interface OnTabChangeListener {
        void onChange(TAB_TYPE type, TAB_STATE state);
    }

    private OnTabChangeListener mListener;
    /**
     * Written only by setPriceDraw; the setCurrentTab call at the end of init sets it to TAB_NO,
     * so it is non-null before any tap reaches getNextPriceState.
     */
    private TAB_STATE mPriceState;

    public FilterBar(Context context) {
        this(context, null);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // Cells are added in index order, each holding one TextView, and indices 0, 1, 2 match the
        // TAB_TYPE order that getTabTypeByIndex and getTextViewByType rely on.
        for (int i = 0; i < 3; i++) {
            RelativeLayout rl = new RelativeLayout(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            rl.setLayoutParams(params);
            final TextView tv = new TextView(getContext());
            // The colour comes from a state list, so the setSelected calls in setCurrentTab
            // recolour the label.
            tv.setTextColor(getResources().getColorStateList(R.color.filte_text_selector));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            tv.setLayoutParams(params1);

            rl.addView(tv);
            addView(rl);

            if (i == 0) {
                tv.setText("人气");
            } else if (i == 1) {
                tv.setText("销量");
            } else {
                tv.setText("价格");
                tv.setCompoundDrawablePadding(dpi2pix(5));
            }
            tv.setTag(i);
            // The tag holds the index that performSelect unboxes; the whole weighted cell takes
            // the click, not just the label.
            rl.setOnClickListener(v -> performSelect(tv));
        }
        setCurrentTab(TAB_TYPE.TAB_HOT, TAB_STATE.TAB_NO);
    }

    /**
     * The next state is computed twice from the same mPriceState, so the listener and
     * setCurrentTab get the same value, and the listener runs first. The value comes from the
     * price cycle whichever tab was tapped; setCurrentTab ignores it for the first two tabs.
     * Example: from TAB_NO, tapping the third tab reports TAB_DESC.
     */
    private void performSelect(View v) {
        int index = (int) v.getTag();
        if (mListener != null) {
            mListener.onChange(getTabTypeByIndex(index), getNextPriceState());
        }
        setCurrentTab(getTabTypeByIndex(index), getNextPriceState());
    }

    private TAB_TYPE getTabTypeByIndex(int index) {
        TAB_TYPE type = null;
        switch (index) {
            case 0:
                type = TAB_TYPE.TAB_HOT;
                break;
            case 1:
                type = TAB_TYPE.TAB_AMOUNT;
                break;
            case 2:
                type = TAB_TYPE.TAB_PRICE;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 5 at density 1.5 gives 7.5 + 0.5 = 8.0, so 8
     * pixels.
     */
    public  int dpi2pix(float dpi) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpi * scale + 0.5);
    }

    /**
     * Goes TAB_NO to TAB_DESC, then alternates TAB_DESC and TAB_ASC; TAB_NO returns only when
     * setCurrentTab selects another tab.
     */
    private TAB_STATE getNextPriceState() {
        TAB_STATE state = null;
        switch (mPriceState) {
            case TAB_NO:
                state = TAB_STATE.TAB_DESC;
                break;
            case TAB_DESC:
                state = TAB_STATE.TAB_ASC;
                break;
            case TAB_ASC:
                state = TAB_STATE.TAB_DESC;
                break;
            default:
                break;
        }
        return state;
    }

    private void setPriceDraw(TAB_STATE tab_state) {
        TextView tv = (TextView) ((ViewGroup) getChildAt(2)).getChildAt(0);
        Drawable drawable = null;
        switch (tab_state) {
            case TAB_NO:
                drawable = getResources().getDrawable(R.drawable.desc_down_icon_gray);
                break;
            case TAB_DESC:
                drawable = getResources().getDrawable(R.drawable.desc_down_red_icon);
                break;
            case TAB_ASC:
                drawable = getResources().getDrawable(R.drawable.desc_top_icon);
                break;
            default:
                break;
        }
        mPriceState = tab_state;
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set
        // first, at one third of its minimum size: 60 by 45 becomes 20 by 15.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 3, drawable.getMinimumHeight() / 3);
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Leaves exactly one label selected; choosing either of the first two tabs resets the arrow to
     * grey TAB_NO.
     */
    public void setCurrentTab(TAB_TYPE tab_type, TAB_STATE tab_state) {
        TextView tv = getTextViewByType(tab_type);
        switch (tab_type) {
            case TAB_HOT:
                tv.setSelected(true);
                getTextViewByType(TAB_TYPE.TAB_AMOUNT).setSelected(false);
                getTextViewByType(TAB_TYPE.TAB_PRICE).setSelected(false);
                this.setPriceDraw(TAB_STATE.TAB_NO);
                break;
            case TAB_AMOUNT:
                tv.setSelected(true);
                getTextViewByType(TAB_TYPE.TAB_HOT).setSelected(false);
                getTextViewByType(TAB_TYPE.TAB_PRICE).setSelected(false);
                this.setPriceDraw(TAB_STATE.TAB_NO);
                break;
            case TAB_PRICE:
                tv.setSelected(true);
                this.setPriceDraw(tab_state);
                getTextViewByType(TAB_TYPE.TAB_HOT).setSelected(false);
                getTextViewByType(TAB_TYPE.TAB_AMOUNT).setSelected(false);
                break;
            default:
                break;
        }
    }

    private TextView getTextViewByType(TAB_TYPE type) {
        TextView textView = null;
        switch (type) {
            case TAB_HOT:
                textView = (TextView) ((ViewGroup) getChildAt(0)).getChildAt(0);
                break;
            case TAB_AMOUNT:
                textView = (TextView) ((ViewGroup) getChildAt(1)).getChildAt(0);
                break;
            case TAB_PRICE:
                textView = (TextView) ((ViewGroup) getChildAt(2)).getChildAt(0);
                break;
            default:
                break;
        }
        return textView;
    }
}
