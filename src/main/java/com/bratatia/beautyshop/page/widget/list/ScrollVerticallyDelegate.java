/*
 * Lets a view pass vertical scroll checks and flings, with a y velocity, to another object.
 */
package com.bratatia.beautyshop.page.widget.list;

public interface ScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);

    void fling(int velocityY);
}
