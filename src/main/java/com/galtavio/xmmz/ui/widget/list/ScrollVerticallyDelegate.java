package com.galtavio.xmmz.ui.widget.list;

/**
 * Interface for observing the scroll position and overscroll
 * of an Android view.
 */
public interface ScrollVerticallyDelegate {

    /**
     * Check if the children is able to be scrolled in the direction of
     * {@code direction}.
     *
     * @param direction Negative to check scrolling up, positive to check
     *                  scrolling down.
     * @return True if the children can be scrolled in the specified
     * direction, false otherwise.
     */
    boolean canScrollVertically(int direction);

    /**
     * Tells the view to fling.
     *
     * @param velocityY The initial velocity in the Y direction.
     */
    void fling(int velocityY);
}
