/*
 * Extends PriceModel with a discount-gap block: a show flag, the gap amount, its text and an
 * earned-bonus string.
 */
package com.bratatia.beautyshop.model;

public class GapDiscount extends PriceModel
{
	private boolean gap_show;
	private double discount_gap;
	private String gap_desc;
	private String earn_bonus;

	public boolean gap_show()
	{
		return gap_show;
	}

	public boolean hasGap()
	{
		// A zero or negative gap counts as no gap, and gap_show is not read here.
		return discount_gap > 0;
	}

	public String gap_desc()
	{
		return gap_desc;
	}

	public String earn_bonus()
	{
		return earn_bonus;
	}
	
}
