/*
 * Lets a container hand out its inner scrolling view.
 */
package com.bratatia.beautyshop.page.widget.list;

import android.view.View;

public interface GetScrollView {
    View getScrollView();
}
