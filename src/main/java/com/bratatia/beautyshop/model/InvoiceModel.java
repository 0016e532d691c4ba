/*
 * Wraps Invoice, a record of invoice id, title and content. It implements Serializable, so it can
 * pass through Java serialization, and title() reads inv_title.
 */
package com.bratatia.beautyshop.model;

import java.io.Serializable;

public class InvoiceModel
{
	public static class Invoice implements Serializable
	{
		private int inv_id;
		private String inv_title;
		private String inv_content;

		public int inv_id()
		{
			return inv_id;
		}

		public String title()
		{
			return inv_title;
		}

		public String inv_content()
		{
			return inv_content;
		}

	}

}
