/*
 * Declares a single boolean query through which implementers report whether they need updating.
 */
package com.bratatia.beautyshop.ui.base;

public interface NeedUpdate {
    boolean isNeedUpdate();
}
