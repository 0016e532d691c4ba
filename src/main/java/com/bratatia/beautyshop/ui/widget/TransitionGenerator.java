/*
 * Supplies the next Transition from the drawable bounds and the viewport rectangles.
 */
package com.bratatia.beautyshop.ui.widget;

import android.graphics.RectF;

public interface TransitionGenerator {

    public Transition generateNextTransition(RectF mDrawableBounds , RectF mViewport);
}
