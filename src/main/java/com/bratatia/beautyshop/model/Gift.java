/*
 * Pairs the goods id of a gift with its amount; goods_id() reads gift_goods_id.
 */
package com.bratatia.beautyshop.model;

public class Gift
{
	private int gift_goods_id;
	private int amount;

	public int goods_id()
	{
		return gift_goods_id;
	}

	public int amount()
	{
		return amount;
	}
}
