package com.galtavio.xmmz.ui.widget.wheel;

/**
 * Text-based wheel source: items are strings by index, and the maximum length sizes the wheel.
 */
public interface WheelAdapter {

    /**
     * Gets wheel items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel length
     *
     * @return the maximum item length or 0
     */
    int getMaximumLength();
}
