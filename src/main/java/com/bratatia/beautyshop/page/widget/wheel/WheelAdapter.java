package com.bratatia.beautyshop.page.widget.wheel;

/**
 * @ClassName: WheelAdapter
 */
public interface WheelAdapter {
    /**
     * 获取数据长度
     */
    int getItemsCount();

    /**
     * 获取item对应的内容
     */
    String getItem(int index);

    /**
     * 获取最大的长度
     */
    int getMaximumLength();
}
