/*
 * Banner strip that owns an AutoScrollViewPager and a row of dot indicators. Each setData call
 * first runs initView, which stops the old pager, clears this layout and inflates a fresh one. It
 * then either shows the occupy_view placeholder for empty input, or builds the dots, installs an
 * adapter and calls initTouch. initTouch sets the timing, jumps to a starting page, registers this
 * view for page changes and starts auto-scroll when there is more than one item. onPageSelected
 * maps the pager position back to an item index, and setCurDot moves the highlight.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.ui.main.BlockListUI;

import java.util.List;

public class AdvBannersView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Dot spacing in dp, converted with DeviceUtil.dip2px and applied as the left and right
     * padding of each dot.
     */
    private final float DOT_OFF = 3;

    private final int TIME_TO_SCROLL = 2000;
    private final float TIME_TO_STAY = 5;
    /**
     * The starting page is this value rounded down to a multiple of the item count, so it shows
     * item 0. With 3 items, 10000 - 10000 % 3 = 9999.
     */
    private final int NOW_SEL_INDEX = 10000;

    private List<SpecialBlock.ContentItem> mAdvDatas;
    private AutoScrollViewPager mScrollPager;
    private LinearLayout mPointList;
    private ImageView[] mPoints;
    /**
     * Index of the highlighted dot, kept within 0 to mSize - 1.
     */
    private int mCurrIndex;
    private int mSize;
    private BlockListUI.BlockListProxy mProxy;

    public AdvBannersView(Context context) {
        this(context, null);
    }

    public AdvBannersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvBannersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both layouts must contain ll_point_list, asvp_banner and occupy_view, since the setData
     * methods look them up after this call; isDetail picks the layout for the String overload.
     */
    private void initView(boolean isDetail) {
        if (mScrollPager != null) {
            mScrollPager.stopAutoScroll();
        }
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(isDetail ? R.layout.auto_scroll_banners : R.layout.widget_dot_viewpager, this);
        mPointList = (LinearLayout) findViewById(R.id.ll_point_list);
        mScrollPager = (AutoScrollViewPager) findViewById(R.id.asvp_banner);
    }

    /**
     * Empties the same list object the adapter reads, which is also the list the caller passed in.
     */
    public void clearData() {
        if (mAdvDatas != null) {
            mAdvDatas.clear();
        }
    }

    public void setData(List<SpecialBlock.ContentItem> advDatas, BlockListUI.BlockListProxy proxy) {
        // Inflates the non-detail layout. Every call replaces the previous content of this view.
        initView(false);

        // A null proxy is treated like no data: the placeholder shows and the new pager gets no
        // adapter.
        if (advDatas == null || advDatas.isEmpty() || proxy == null) {
            findViewById(R.id.occupy_view).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.occupy_view).setVisibility(View.GONE);
        mScrollPager.stopAutoScroll();
        mAdvDatas = advDatas;
        mSize = mAdvDatas.size();
        mProxy = proxy;

        initPoints();

        AdvBannersAdapter bannersAdapter = new AdvBannersAdapter(getContext(), mAdvDatas, mProxy);
        // A single banner gets no looping, so its adapter's getCount is 1 rather than
        // Integer.MAX_VALUE.
        bannersAdapter.setmInfiniteLoop((mSize > 1));
        mScrollPager.setAdapter(bannersAdapter);
        initTouch();


    }

    /**
     * Shows banners from a list of strings using the detail layout and AutoScrollBannersAdapter;
     * unlike the other overload it leaves mAdvDatas and mProxy untouched.
     */
    public void setData(List<String> advDatas) {
        initView(true);

        if (advDatas == null || advDatas.isEmpty()) {
            findViewById(R.id.occupy_view).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.occupy_view).setVisibility(View.GONE);
        mScrollPager.stopAutoScroll();
        mSize = advDatas.size();

        initPoints();

        AutoScrollBannersAdapter autoScrollBannersAdapter = new AutoScrollBannersAdapter(getContext(), advDatas);
        autoScrollBannersAdapter.setInfiniteLoop((mSize > 1));
        mScrollPager.setAdapter(autoScrollBannersAdapter);
        initTouch();
    }

    private void initTouch() {
        mScrollPager.setInterval(TIME_TO_SCROLL);
        mScrollPager.setAutoScrollDurationFactor(TIME_TO_STAY);
        // Starting page for looping: with 5 items, 10000 - 10000 % 5 = 10000, which is item 0; a
        // single item starts at page 0.
        mScrollPager.setCurrentItem(mSize > 1 ? NOW_SEL_INDEX - NOW_SEL_INDEX % mSize : 0);
        mScrollPager.addOnPageChangeListener(this);

        // One-element array so the anonymous listener can update the last down position.
        final int[] mLastX = {0};
        mScrollPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastX[0] = (int) event.getX();
                }
                if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mLastX[0]) > 20) {
                    // 只有在移动一定距离的时候才认为是拖动了图片，不让他父控件响应
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (action == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the pager still receive every event and scroll normally.
                return false;
            }
        });

        if (mSize > 1)
            mScrollPager.startAutoScroll();
    }

    /**
     * Reads mAdvDatas, which only the ContentItem overload of setData assigns.
     */
    public void startScroll() {
        if (mAdvDatas.size() > 1)
            mScrollPager.startAutoScroll();
    }

    public void stopScroll() {
        mScrollPager.stopAutoScroll();
    }

    private void initPoints() {
        mPointList.removeAllViews();
        mCurrIndex = 0;
        // A single item gets no dots; setCurDot then never reaches mPoints because realPos is
        // always 0, equal to mCurrIndex.
        if (mSize > 1) {
            mPoints = new ImageView[mSize];
            int off = DeviceUtil.dip2px(getContext(), DOT_OFF);
            for (int i = 0; i < mSize; i++) {
                mPoints[i] = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                mPoints[i].setLayoutParams(lp);
                mPoints[i].setPadding(off, 0, off, 0);
                mPoints[i].setEnabled(true);
                if (i == 0) {
                    mPoints[i].setImageResource(R.drawable.point_selected);
                } else {
                    mPoints[i].setImageResource(R.drawable.point_unselected);
                }
                mPointList.addView(mPoints[i]);
            }
            mCurrIndex = 0;
            // The highlighted dot is disabled and the others enabled, alongside the selected and
            // unselected images.
            mPoints[mCurrIndex].setEnabled(false);
        }
    }

    private void setCurDot(int position) {
        // Skips out-of-range positions and repeats of the current dot.
        if (position < 0 || position > mSize - 1 || mCurrIndex == position) {
            return;
        }
        mPoints[position].setEnabled(false);
        mPoints[mCurrIndex].setEnabled(true);
        for (int i = 0; i < mPoints.length; i++) {
            if (i == position) {
                mPoints[i].setImageResource(R.drawable.point_selected);
            } else {
                mPoints[i].setImageResource(R.drawable.point_unselected);
            }
        }
        mCurrIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 3 items, page 10000 gives dot 10000 % 3 = 1.
        int realPos = position % mSize;
        setCurDot(realPos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
