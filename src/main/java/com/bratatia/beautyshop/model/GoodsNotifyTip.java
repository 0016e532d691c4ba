/*
 * Reports the flags for a goods notice tip; Goods.Summary implements all four.
 */
package com.bratatia.beautyshop.model;

public interface GoodsNotifyTip
{
	boolean is_opgoods();
	
	String opgoods_shortdesc();
	
	boolean is_fcode();
	
	boolean has_storage();
}
