/*
 * Declares a back-press callback that returns a boolean to its caller.
 */
package com.bratatia.beautyshop.ui.base;

public interface BackHandledInterface {
    public abstract boolean onBackPressed();
}
