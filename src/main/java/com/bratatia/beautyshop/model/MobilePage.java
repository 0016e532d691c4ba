/*
 * Holds paging state: the total page count and whether more pages exist. Both values are set in
 * the constructor and only read afterward.
 */
package com.bratatia.beautyshop.model;

public class MobilePage
{
	private int page_total;
	private boolean hasmore;

	public MobilePage(int pageTotal, boolean hasmore)
	{
		super();
		this.page_total = pageTotal;
		this.hasmore = hasmore;
	}

	public boolean has_more()
	{
		return hasmore;
	}

	public int page_total()
	{
		return page_total;
	}
}
