/*
 * Contract for indicator sources: a count, a view factory per position, and binding.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.view.View;

public interface IndicatorViews<T extends View> {
    int size();

    void bind(T v, int position);

    T getView(Context context, int position);
}
