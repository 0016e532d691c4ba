/*
 * Shows a goods description in one inflated TextView, parsing the given string as HTML so that
 * tags in it become styled text.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class RLGoodsInfo extends RelativeLayout {
	private TextView info;

	public RLGoodsInfo(Context context) {
		super(context);
		init(null, 0);
	}

	public RLGoodsInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public RLGoodsInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		LayoutInflater.from(getContext())
				.inflate(R.layout.widget_goodsinfo, this);
		info = (TextView) findViewById(R.id.info);
	}

	public TextView getInfo() {
		return info;
	}

	public void setText(String content) {
		// Html.fromHtml turns tags such as bold into styled spans instead of showing them as
		// literal text.
		info.setText(Html.fromHtml(content));
	}

	public void setInfo(TextView info) {
		// Swaps only the reference; later setText calls write to the given TextView, not to the
		// inflated one.
		this.info = info;
	}
}
