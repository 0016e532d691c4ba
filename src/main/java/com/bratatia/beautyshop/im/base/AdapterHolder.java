/*
 * Implements the view-holder pattern for list rows. get() inflates a row on first use and tags it
 * with its holder; a recycled row yields that holder back from its tag with the position updated.
 * getView caches child lookups by id, so findViewById runs once per id per row.
 */
package com.bratatia.beautyshop.im.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private AdapterHolder(ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mViews = new SparseArray<View>();
        // attachToRoot is false because the list adds the row itself, but the parent is still
        // passed so the root's layout parameters are resolved.
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public SparseArray<View> getAllView() {
        return mViews;
    }

    public static AdapterHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new AdapterHolder(parent, layoutId, position);
        }

        // A recycled view must carry a holder tag set by this class.
        AdapterHolder holder = (AdapterHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public int getPosition() {
        return mPosition;
    }
}
