/*
 * A home tab with a special id and a name; for OnTabTitle, title() returns the name.
 */
package com.bratatia.beautyshop.model;

public class HomeTab implements OnTabTitle
{
	private int special_id;
	private String name;

	public int special_id()
	{
		return special_id;
	}
	
	public String name()
	{
		return name;
	}

	@Override
	public String title()
	{
		return name;
	}
}
