/*
 * Shows a swipeable banner whose pages come from an IndicatorViews source, with a SmartTabLayout
 * strip tracking the current page. init inflates the layout once and finds the pager and the
 * strip. setIndicatorViews then stores the source, builds a fresh DefaultBannerAdapter over it and
 * binds the pager and the strip. add_data is a shortcut that wraps a list of image URLs in a
 * Banners source and goes through the same path.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class IndicatorBanner extends RelativeLayout {

    private ViewPager viewpager;
    private SmartTabLayout bannerTab;
    private PagerAdapter adapter;
    private IndicatorViews subs;

    public IndicatorBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public IndicatorBanner(Context context) {
        this(context, null);
    }

    public IndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_indicatorbanner, this);
        viewpager = (ViewPager) findViewById(R.id.indicatorViewpager);
        bannerTab = (SmartTabLayout) findViewById(R.id.bannerTab);
    }

    public void setIndicatorViews(IndicatorViews subs) {
        this.subs = subs;
        // A new adapter replaces any earlier one on every call. It is set on the pager before the
        // strip is bound, so setViewPager can read the pager's adapter when it builds its tabs.
        adapter = new DefaultBannerAdapter();
        viewpager.setAdapter(adapter);
        bannerTab.setViewPager(viewpager);
    }

    public class DefaultBannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With no source set the count is zero, so instantiateItem, which uses subs without a
            // check, is never reached.
            return subs != null ? subs.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The source creates each page view fresh and fills it for its position before it is
            // added to the pager.
            View sub = subs.getView(getContext(), position);
            subs.bind(sub, position);
            container.addView(sub);
            return sub;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The list's elements are added to a new Banners URL list, so each call builds a new source
     * and adapter.
     */
    public void add_data(List<String> images) {
        Banners mBanners = new Banners();
        mBanners.getImageUrls().addAll(images);
        setIndicatorViews(mBanners);
    }


}
