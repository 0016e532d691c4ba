/*
 * A callback that receives the position of a newly selected page.
 */
package com.bratatia.beautyshop.model;

public interface OnPageSelectedListener
{
	void onPageSelected(int position);
}
