/*
 * Declares one callback that builds the next Transition from two rectangles.
 */
package com.bratatia.beautyshop.page.widget;

import android.graphics.RectF;

public interface TransitionGenerator {
	 Transition generateNextTransition(RectF rectF, RectF rectf1);
}
