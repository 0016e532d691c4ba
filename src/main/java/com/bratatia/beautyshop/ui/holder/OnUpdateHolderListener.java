/*
 * Lets a holder refresh in place and report whether refreshing matters.
 */
package com.bratatia.beautyshop.ui.holder;

import com.bratatia.beautyshop.ui.base.MultiStyle;

public interface OnUpdateHolderListener {
    void onUpdate(MultiStyle.IProxy proxy, int pos);

    boolean isNeedUpdate();
}
