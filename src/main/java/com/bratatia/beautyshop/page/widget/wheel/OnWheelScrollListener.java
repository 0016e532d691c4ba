package com.bratatia.beautyshop.page.widget.wheel;

/**
 * @ClassName: OnWheelScrollListener
 * @Description: wheel活动监听
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     *
     * @param wheel the current view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended
     *
     * @param wheel the current view
     */
    void onScrollingFinished(WheelView wheel);
}
