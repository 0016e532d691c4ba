/*
 * Shows a five-star rating. The constructor picks one of three star layouts from a type attribute,
 * inflates it and caches the star views. The setters mark stars through selected state and
 * visibility. setClick makes a tap on any star redraw the bar and report a score, and keeps the
 * last tap between calls so the first star can toggle the rating off.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;

public class RatingBarEx extends LinearLayout
{
    private final static int TYPE_SMALL = 0;
    private final static int TYPE_BIG = 1;
    private final static int TYPE_HALF = 2;
    /**
     * Order matters: index i is star i+1, and every loop below relies on these five ids existing
     * in whichever layout was inflated.
     */
    private int[] mViewIds = {
            R.id.rate_1,
            R.id.rate_2,
            R.id.rate_3,
            R.id.rate_4,
            R.id.rate_5
    };
    private View[] mViews = new View[mViewIds.length];
    private View mHalfView;
    /**
     * Index of the star last tapped, -1 before any tap; 0 means the first star, which arms the
     * toggle checked in zero().
     */
    private int mLastClickPosition = -1;
    private int mLastScore;

    public RatingBarEx(Context context)
    {
        this(context, null);
    }

    public RatingBarEx(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RatingBarEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.RatingBarEx, defStyleAttr, 0);
        int type = TYPE_SMALL;
        for (int i = 0; i < typedArray.getIndexCount(); i++)
        {
            int attr = typedArray.getIndex(i);
            switch (attr)
            {
                // first attribute of the RatingBarEx styleable: the bar type
                case 0:
                {
                    type = typedArray.getInt(attr, TYPE_SMALL);
                    break;
                }
                default:
            }
        }
        typedArray.recycle();

        int layoutRes = 0;
        switch (type)
        {
            case TYPE_SMALL:
                layoutRes = R.layout.widget_rating_bar_small;
                break;
            case TYPE_BIG:
                layoutRes = R.layout.widget_rating_bar;
                break;
            case TYPE_HALF:
                layoutRes = R.layout.widget_rating_half;
                break;
            default:
        }
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        for (int i = 0; i < mViewIds.length; i++)
        {
            mViews[i] = findViewById(mViewIds[i]);
        }
        if (type == TYPE_HALF)
        {
            // Only the half layout has this view, so setRateHalf works only on bars built with the
            // half type.
            mHalfView = findViewById(R.id.rate_half);
        }
    }
    //星星数量
    public void setRate(int num)
    {
        for (int i = 0; i < mViewIds.length; i++)
        {
            mViews[i].setSelected(i < num);
        }
    }
    //分数
    public void setRate(float rate, boolean disableRateClick)
    {
        for (int i = 0; i < mViewIds.length; i++)
        {
            // A fractional rate counts up: 2.5 selects and shows the stars at indices 0, 1 and 2
            // and hides the other two.
            mViews[i].setSelected(i < rate);
            mViews[i].setVisibility(i < rate ? View.VISIBLE : View.GONE);
        }
    }

    //分数以及是否半星
    public void setRateHalf(int score, boolean disableRateClick)
    {
        // Score is in tenths of stars: 35 gives rate 3 and a nonzero remainder, so three stars
        // plus the half view show.
        int rate = score / 10;
        boolean halfRate = score % 10 > 0;
        for (int i = 0; i < mViewIds.length; i++)
        {
            mViews[i].setSelected(i < rate);
            // Stars beyond the rate are removed from layout when disableRateClick is set,
            // otherwise kept invisible so they still hold their place.
            mViews[i].setVisibility(i < rate ? View.VISIBLE : disableRateClick ? View.GONE : View.INVISIBLE);
        }
        mHalfView.setVisibility(halfRate ? View.VISIBLE : View.GONE);
    }

    public void setClick(OnClickListener onClickListener) {
        for (int i = 0; i < mViewIds.length; i++)
        {
            int finalI = i + 1;
            mViews[i].setOnClickListener(v -> {
                // Tapping star 1 right after a tap that left mLastClickPosition at 0 yields 0, and
                // the next line turns that back into 1 when the score is already 0, so repeated
                // taps on star 1 give 1, 0, 1.
                int clickPos = zero(finalI) ? 0 : finalI;  //如果为0代表已点击第一星
                clickPos = mLastScore == 0 && clickPos == 0 ? 1 : clickPos;
                setRate(clickPos);
                onClickListener.onClick(clickPos);  //回调，回调当前分数
                mLastClickPosition = clickPos == 0 ? 0 : finalI - 1;
                mLastScore  = clickPos;
            });
        }
    }

    private boolean zero(int position){
        return mLastClickPosition == 0 && position == 1;
    }

    public interface OnClickListener
    {
        void onClick(int rate);
    }
}
