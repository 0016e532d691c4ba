/*
 * Renders goods attributes as title and content rows. The static setData appends a GoodsAttrTitle
 * heading, one GoodsAttrView per attribute, then a divider line and spacer from CustomViewFactory
 * to the given container.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.GoodsCommon;

import java.util.List;

public class GoodsAttrView extends RelativeLayout {
	public GoodsAttrView(Context context) {
		this(context, null);
	}

	public GoodsAttrView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsAttrView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.widget_goods_attr, this);
		mTitle = (TextView) findViewById(R.id.tv_attr_title);
		mContent = (TextView) findViewById(R.id.tv_attr_content);
	}
	
	private TextView mTitle, mContent;
	
	public void setData(String title, String content) {
		mTitle.setText(title);
		mContent.setText(content);
	}
	
	/**
	 * A null or empty list adds nothing, not even the heading; three attributes add six views:
	 * heading, three rows, line, spacer. Views are only appended, so a second call on the same
	 * container adds a second block.
	 */
	public static void setData(Context context, LinearLayout container, List<GoodsCommon.Attribute> goods_attr) {
		if (goods_attr == null || goods_attr.size() == 0)
			return;
		GoodsAttrTitle titleView = new GoodsAttrTitle(context);
		container.addView(titleView);
		int size = goods_attr.size();
		for ( int i = 0; i < size; i++ ) {
			GoodsAttrView goodsAttr = new GoodsAttrView(context);
			GoodsCommon.Attribute attribute = goods_attr.get(i);
			goodsAttr.setData(attribute.name(), attribute.value());
			container.addView(goodsAttr);
			// The line and spacer follow the last row only.
			if (size - 1 == i) {
				container.addView(CustomViewFactory.with(context).createLine());
				container.addView(CustomViewFactory.with(context).createSapce());
			}
		}
	}
}
