package com.galtavio.xmmz.ui.widget.list;

/**
 * Listener for observing when the wrapped scroll view was scrolled.
 */
public interface OnScrollChangedListener {

    /**
     * Will be called when the wrapped scroll view was scrolled.
     *
     * @param left    The horizontal scroll position in pixels
     * @param top     The vertical scroll position in pixels
     * @param oldLeft The old horizontal scroll position in pixels
     * @param oldTop  The old vertical scroll position in pixels
     */
    void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}
