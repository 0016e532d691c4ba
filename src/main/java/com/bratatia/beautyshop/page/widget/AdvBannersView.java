/*
 * Shows an auto-scrolling banner pager with a row of dot indicators. The ContentItem setData
 * reuses one AdvBannersAdapter, while the String setData makes a fresh AutoScrollBannersAdapter on
 * each call. An empty or null list only shows the placeholder view. With more than one item the
 * adapter loops, the pager jumps to a large start page and auto-scrolls, and the page listener
 * maps each position back to a dot by modulo over mDataSize.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class AdvBannersView extends LinearLayout {
    private LinearLayout mConPoint;
    private ImageView[] mPoints;
    private int mCurrIndex;
    private int mDotSpace;
    /**
     * Item count of the last non-empty setData, which is also the dot count; it stays 0 until the
     * first such call.
     */
    private int mDataSize;

    private AutoScrollViewPager mScrollPager;
    private AdvBannersAdapter mAdapterBanner;

    /**
     * A large start page lets a looping pager also scroll backwards. Example: with 3 items, 10000
     * % 3 = 1, so item 1 and dot 1 show first.
     */
    private final static int NOW_SEL_INDEX = 10000;
    private final static int TIME_TO_SCROLL = 2000;

    public AdvBannersView(Context context) {
        this(context, null);
    }

    public AdvBannersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvBannersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_dot_viewpager, this);
        mConPoint = (LinearLayout) findViewById(R.id.ll_point_list);
        mScrollPager = (AutoScrollViewPager) findViewById(R.id.asvp_banner);
        mDotSpace = DeviceUtil.dp2px(getContext(), 8.0f);
    }

    public void setData(List<SpecialBlock.ContentItem> list,MultiStyleHolder.OnActionListener listener, MultiStyleAdapter adapter) {
        if (list == null || list.isEmpty()) {
            findViewById(R.id.occupy_view).setVisibility(View.VISIBLE);
            return;
        }else{
            findViewById(R.id.occupy_view).setVisibility(View.GONE);
        }
        initPoints(list.size());
        // Built once; later calls keep the first listener and MultiStyleAdapter and only swap the
        // data.
        if(mAdapterBanner == null) mAdapterBanner = new AdvBannersAdapter(getContext(), listener, adapter);
        mAdapterBanner.setInfiniteLoop(mDataSize > 1);
        mAdapterBanner.setData(list);
        mScrollPager.setInterval(TIME_TO_SCROLL);//设置轮播时间

        mScrollPager.setCurrentItem(NOW_SEL_INDEX % mDataSize);
        mScrollPager.addOnPageChangeListener(mListener);
        mScrollPager.setAdapter(mAdapterBanner);
        mAdapterBanner.notifyDataSetChanged();

        initTouch();
    }

    public void setData(List<String> list) {
        if (list == null || list.isEmpty()) {
            findViewById(R.id.occupy_view).setVisibility(View.VISIBLE);
            return;
        }else{
            findViewById(R.id.occupy_view).setVisibility(View.GONE);
        }
        initPoints(list.size());
        AutoScrollBannersAdapter adapterBanner = new AutoScrollBannersAdapter(getContext(), list);
        adapterBanner.setInfiniteLoop(mDataSize > 1);
        mScrollPager.stopAutoScroll();
        mScrollPager.setAdapter(adapterBanner);
        mScrollPager.addOnPageChangeListener(mListener);
        adapterBanner.notifyDataSetChanged();
        initTouch();
    }

    private void initTouch() {
        // Single-item banners stay where they are, with no jump and no auto scroll.
        if (mDataSize > 1) {
            mScrollPager.setCurrentItem(NOW_SEL_INDEX, false);
            mScrollPager.startAutoScroll();//开始轮播
        }
    }

    private void initPoints(int size) {
        // The same size as before keeps the existing dots and just moves the selection back to dot
        // 0.
        if (size == mDataSize) {
            setCurDot(0);
            return;
        }

        mDataSize = size;
        mConPoint.setVisibility(mDataSize <= 1 ? View.GONE : View.VISIBLE);
        // One item hides the dot row and builds no new dots.
        if (mDataSize <= 1) {
            return;
        }
        mPoints = new ImageView[mDataSize];
        mConPoint.removeAllViews();

        LinearLayout.LayoutParams params;
        for (int i = 0; i < mDataSize; i++) {
            mPoints[i] = new ImageView(getContext());

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            mPoints[i].setLayoutParams(params);

            mPoints[i].setPadding(mDotSpace, 0, mDotSpace, 0);
            mPoints[i].setImageResource(R.drawable.selector_point_trans);
            mConPoint.addView(mPoints[i]);
        }
        mCurrIndex = 0;
        mPoints[0].setSelected(true);
    }

    private void setCurDot(int topIndex) {
        // Out-of-range or unchanged indices are ignored, so only the previously selected dot ever
        // needs clearing.
        if (mPoints == null || topIndex < 0 || topIndex > mPoints.length - 1 || mCurrIndex == topIndex) {
            return;
        }

        mPoints[topIndex].setSelected(true);
        mPoints[mCurrIndex].setSelected(false);

        mCurrIndex = topIndex;
    }

    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPageChange(position);
        }

        @Override
        public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void onPageChange(int position) {
        // Example: position 10001 with 3 items selects dot 10001 % 3 = 2.
        setCurDot(position % mDataSize);
    }

    public void clearView() {
        // Removes only the pager's child views; the adapter and auto scroll are left untouched.
        mScrollPager.removeAllViews();
    }
}
