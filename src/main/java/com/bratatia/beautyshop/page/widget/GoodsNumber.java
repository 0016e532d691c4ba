/*
 * Thin wrapper around a ModifyNumber quantity picker inflated from widget_goodsnumber; each method
 * passes straight through to the picker, and construction starts the count at 1.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;

public class GoodsNumber extends RelativeLayout {
	private ModifyNumber modifier;
	public GoodsNumber(Context context) {
		this(context,null);
	}

	public GoodsNumber(Context context,  AttributeSet attrs) {
		this(context, attrs,0);
	}

	public GoodsNumber(Context context,  AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsnumber,this);
		modifier = findViewById(R.id.modifyNum);
		setNum(1);
	}

	/**
	 * Forwards the maximum and the stock-shortage flag; how they limit the count is decided inside
	 * ModifyNumber.
	 */
	public void setMax(int max, boolean isStoreNotEnough){
		modifier.setMax(max, isStoreNotEnough);
	}

	public void setNum(int num){
		modifier.setNum(num);
	}
	public int getNum(){
		return modifier.getNum();
	}


}
