package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Base RecyclerView of the app's list views (HeaderFooterRecycleView, LoadMoreRecycleView and
 * their subclasses).
 */
public class BetterRecycleView extends RecyclerView {

    public BetterRecycleView(Context context) {
        super(context);
    }

    public BetterRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
