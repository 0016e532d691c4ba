package com.bratatia.beautyshop.page.widget.wheel;

/**
 * @ClassName: OnWheelChangedListener
 * @Description: wheel滚动监听
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel Wheel view
     * @param oldValue old value item
     * @param newValue new value item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
