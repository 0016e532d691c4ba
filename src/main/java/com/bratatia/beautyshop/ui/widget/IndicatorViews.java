/*
 * Contract for a banner page source: page count, creating each page view, and binding it.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.view.View;

public interface IndicatorViews<T extends View> {

    T getView(Context context, int position);

    void bind(T view, int position);

    int size();
}
