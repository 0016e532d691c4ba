/*
 * A horizontal bar of three equal-width sort tabs (hot, amount, price) built in code. A click
 * passes the tab and the next price state to the listener, then updates which tab is selected and
 * which arrow the price tab shows. Repeated clicks cycle the price tab through descending,
 * ascending, descending. Selecting either other tab resets it to its neutral icon. Tabs are found
 * by child position, so init's build order must match getTextViewByType and setPriceDraw.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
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
    private OnTabChangeListener mListener;
    /**
     * Null until setPriceDraw first runs; init makes sure that happens before any click reaches
     * getNextPriceState.
     */
    private TAB_STATE mPriceState;

    public interface OnTabChangeListener {
        void onChange(TAB_TYPE tabType, TAB_STATE tabState);
    }

    public enum TAB_TYPE {
        TAB_HOT,
        TAB_AMOUNT,
        TAB_PRICE,
    }

    public enum TAB_STATE {
        TAB_NO,
        TAB_DESC,
        TAB_ASC
    }

    public FilterBar(Context context) {
        this(context, null, 0);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.mListener = listener;
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Each pass adds a weighted RelativeLayout holding one centred TextView, so tab index i is
        // child i and its text is that layout's first child.
        for (int i = 0; i < 3; i++) {
            RelativeLayout textParent = new RelativeLayout(getContext());
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            textParent.setLayoutParams(layoutParams);

            TextView textFriends = new TextView(getContext());
            // The text colour is a ColorStateList; setCurrentTab marks the chosen tab through
            // setSelected, which such a list can respond to.
            textFriends.setTextColor(getResources().getColorStateList(R.color.custom_tab_friend));
            textFriends.setGravity(Gravity.CENTER);
            textFriends.setTextSize(16);

            RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            llLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            textFriends.setLayoutParams(llLayoutParams);
            textParent.addView(textFriends);
            addView(textParent);

            if (i == 0) {
                textFriends.setText("人气");
            } else if (i == 1) {
                textFriends.setText("销量");
            } else {
                textFriends.setText("价格");
                textFriends.setCompoundDrawablePadding(dpi2pix(5));
            }
            // The tag carries the tab index that performSelect maps back to a TAB_TYPE.
            textFriends.setTag(i);
            textParent.setOnClickListener(clicked -> performSelect(textFriends));
        }
        // Must stay after the loop: it needs all three children to exist, and it sets mPriceState,
        // which getNextPriceState switches on.
        setCurrentTab(TAB_TYPE.TAB_HOT, TAB_STATE.TAB_NO);
    }

    private void performSelect(View clicked) {
        int index = (int) clicked.getTag();
        if (mListener != null) {
            // The listener hears the new state before the bar redraws. Both calls compute the same
            // value because mPriceState only changes later, in setPriceDraw. For hot and amount
            // the state is passed along, but the bar ignores it.
            mListener.onChange(getTabTypeByIndex(index), getNextPriceState());
        }
        setCurrentTab(getTabTypeByIndex(index), getNextPriceState());
    }

    private TAB_TYPE getTabTypeByIndex(int index) {
        switch (index) {
            case 0:
                return TAB_TYPE.TAB_HOT;
            case 1:
                return TAB_TYPE.TAB_AMOUNT;
            case 2:
                return TAB_TYPE.TAB_PRICE;
            default:
                return null;
        }
    }

    public int dpi2pix(float paramFloat) {
        float f = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.25, which
        // truncates to 14.
        int i = (int) (paramFloat * f + 0.5D);
        return i;
    }


    private TAB_STATE getNextPriceState() {
        // Advances from the stored price state, whichever tab was clicked: NO goes to DESC, DESC
        // to ASC, and ASC back to DESC. NO is reached only through the reset in setCurrentTab.
        switch (mPriceState) {
            case TAB_NO:
                return TAB_STATE.TAB_DESC;
            case TAB_DESC:
                return TAB_STATE.TAB_ASC;
            case TAB_ASC:
                return TAB_STATE.TAB_DESC;
            default:
                return null;
        }
    }

    private void setPriceDraw(TAB_STATE state) {
        ViewGroup rl = (ViewGroup) getChildAt(2);
        TextView priceTextView = (TextView) rl.getChildAt(0);
        Drawable drawable = null;
        switch (state) {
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
        // The stored state is what the next click advances from.
        mPriceState = state;
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // to a third of its minimum size; 48 by 48 becomes 16 by 16.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 3, drawable.getMinimumHeight() / 3);

        priceTextView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setCurrentTab(TAB_TYPE type, TAB_STATE state) {
        TextView tv = getTextViewByType(type);
        // Each case selects the chosen tab and deselects the other two. Only the price case uses
        // state; the others reset the price arrow to TAB_NO.
        switch (type) {
            case TAB_HOT:
                tv.setSelected(true);
                TextView tv0 = getTextViewByType(TAB_TYPE.TAB_AMOUNT);
                tv0.setSelected(false);

                TextView tv1 = getTextViewByType(TAB_TYPE.TAB_PRICE);
                tv1.setSelected(false);
                setPriceDraw(TAB_STATE.TAB_NO);
                break;
            case TAB_AMOUNT:

                tv.setSelected(true);
                TextView tHot = getTextViewByType(TAB_TYPE.TAB_HOT);
                tHot.setSelected(false);

                TextView tPri = getTextViewByType(TAB_TYPE.TAB_PRICE);
                tPri.setSelected(false);
                setPriceDraw(TAB_STATE.TAB_NO);
                break;
            case TAB_PRICE:
                tv.setSelected(true);
                setPriceDraw(state);
                TextView tv3 = getTextViewByType(TAB_TYPE.TAB_HOT);
                tv3.setSelected(false);

                TextView tAmount = getTextViewByType(TAB_TYPE.TAB_AMOUNT);
                tAmount.setSelected(false);
                break;
            default:
                break;
        }

    }

    /**
     * Relies on init's order: child 0 is hot, 1 is amount and 2 is price, each with its TextView
     * at index 0.
     */
    private TextView getTextViewByType(TAB_TYPE type) {
        TextView tv = null;
        switch (type) {
            case TAB_HOT:
                ViewGroup rl1 = (ViewGroup) getChildAt(0);
                tv = (TextView) rl1.getChildAt(0);
                break;

            case TAB_AMOUNT:
                ViewGroup rl2 = (ViewGroup) getChildAt(1);
                tv = (TextView) rl2.getChildAt(0);
                break;
            case TAB_PRICE:
                ViewGroup rl = (ViewGroup) getChildAt(2);
                tv = (TextView) rl.getChildAt(0);
                break;
            default:
                break;
        }
        return tv;
    }
}
