package com.bratatia.beautyshop.page.widget.wheel;

/**
 * @ClassName: OnWheelClickedListener
 * @Description: wheel点击监听
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel Wheel view
     * @param itemIndex index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
