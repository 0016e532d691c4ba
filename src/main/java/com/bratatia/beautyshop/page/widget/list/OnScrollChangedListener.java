/*
 * Callback that receives the new scroll offsets followed by the old ones, in the order x, y, oldX,
 * oldY.
 */
package com.bratatia.beautyshop.page.widget.list;

public interface OnScrollChangedListener {

    void onScrollChanged(int x, int y, int oldX, int oldY);

}
