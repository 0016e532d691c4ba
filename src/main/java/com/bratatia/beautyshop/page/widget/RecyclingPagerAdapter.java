package com.bratatia.beautyshop.page.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that hands pages removed from the pager back to {@link #getView} as convertView,
 * the way a ListView adapter reuses its rows. Subclasses with several kinds of page override
 * {@link #getItemViewType(int)}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * Scrap views per view type.
     */
    private final SparseArray<List<View>> mScrap = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        List<View> scrap = mScrap.get(viewType);
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        List<View> scrap = mScrap.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mScrap.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * View type of the page at position; pages only reuse views of their own type.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns the page view for position. convertView is a page of the same view type that left
     * the pager earlier, or null; it may be filled again and returned.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public abstract int getCount();
}
