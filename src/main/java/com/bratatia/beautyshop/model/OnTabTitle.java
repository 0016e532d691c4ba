/*
 * Supplies the title text of a tab; HomeTab returns its name.
 */
package com.bratatia.beautyshop.model;

public interface OnTabTitle
{
	String title();
}
