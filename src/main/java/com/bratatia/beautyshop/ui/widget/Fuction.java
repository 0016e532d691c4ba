/*
 * Inflates a fixed layout holding a label and an arrow image and hands both views out through
 * getters, so callers set the text or icon on them directly.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class Fuction extends RelativeLayout {

	private TextView fuction;

	private ImageView arrow;

	public Fuction(Context context) {
		super(context);
		init(null, 0);
	}

	public Fuction(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public Fuction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_order_fuction,
				this);
		fuction = (TextView) findViewById(R.id.fuction);
		arrow = (ImageView) findViewById(R.id.arrow);
	}

	public TextView getFuction() {
		return fuction;
	}

	/**
	 * Only the stored reference changes; the passed view is not added to the layout, and the
	 * inflated one stays on screen.
	 */
	public void setFuction(TextView fuction) {
		this.fuction = fuction;
	}

	public ImageView getArrow() {
		return arrow;
	}

	public void setArrow(ImageView arrow) {
		this.arrow = arrow;
	}
}
