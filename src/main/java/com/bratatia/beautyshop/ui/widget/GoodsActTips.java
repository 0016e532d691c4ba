/*
 * Shows a promotion label and a live status line for one goods item. bind stores the activity
 * source and goods id, sets the label from the summary's act_type and starts countdown, which
 * re-reads summary and activity on each call, rewrites the status text and schedules itself again
 * through AppApplication while under a day remains. quit sets a flag that ends the current chain
 * and blocks later ones, since nothing clears it.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.goods.ActProxy;

public class GoodsActTips extends RelativeLayout {
	private ActProxy.IActInfo mActInfo;
	private int mGoodsId;
	private boolean mFStop = false;
	
	private TextView mTips;
	private TextView mContent;
	
	public GoodsActTips(Context context) {
		this(context, null);
	}

	public GoodsActTips(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsActTips(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_act_tips, this);
		mTips = (TextView) findViewById(R.id.tv_icon);
		mContent = (TextView) findViewById(R.id.tv_tips);
	}
	
	public void bind(ActProxy.IActInfo actInfo, int goods_id, boolean isDetail) {
		mActInfo = actInfo;
		mGoodsId = goods_id;
		
		String tips;
		Goods.Summary summary = actInfo.summary(goods_id);
		setBackGround(isDetail);
		
		switch (summary.act_type()) {
		case 1: // group buy
			Goods.Groupbuy groupbuy = actInfo.groupbuy(summary.act_id());
			// A missing activity returns before visibility is touched or the countdown started, so
			// the view keeps its earlier visibility and text.
			if (groupbuy == null)
				return;
			
			tips = "抢购特价";
			mTips.setText(tips);
			break;
		case 2: // limited time
			Goods.Limitime limitime = actInfo.limitime(summary.act_id());
			if (limitime == null)
				return;
			
			tips = "限时特价";
			mTips.setText(tips);
			break;
		default:
			// Any act_type other than 1 or 2 hides the whole view.
			setVisibility(GONE);
			return;
		}
		
		setVisibility(VISIBLE);
		countdown();
	}
	
	public void quit() {
		mFStop = true;
	}
	
	private void countdown() {
		if (mFStop) {
			return;
		}
		
		Goods.Summary summary = mActInfo.summary(mGoodsId);
		if (summary == null)
			return;
		
		int iActType = summary.act_type();
		int iActId = summary.act_id();
		// Stays 0 for type 2; for type 1 it takes the group-buy upper limit, and 0 there drops the
		// purchase-limit clause from the text.
		int iLimitNum = 0;
		Goods.IActTimeState act;
		
		switch (iActType) {
			case 1:
				act =  mActInfo.groupbuy(iActId);
				if (act == null)
					return;
				iLimitNum = ((Goods.Groupbuy)act).upper_limit();
				break;
			case 2:
				act = mActInfo.limitime(iActId);
				if (act == null)
					return;
				break;
			default:
				return;
		}
		
		Goods.ActTimeProxy iActTime = new Goods.ActTimeProxy(act);
		// Html.fromHtml renders the markup FunctorHelper.redText wraps around stock, time and
		// price, so those values appear highlighted.
		if (!iActTime.started()) {
			mContent.setText("还剩"+iActTime.format_time() + "开始");
		} else if (iActTime.ended()) {
			mContent.setText("活动已经结束");
		} else if (iActTime.working()) {
			if (iActType == 1) {
				if (iLimitNum != 0) {
					mContent.setText(Html.fromHtml("仅剩"+FunctorHelper.redText(String.valueOf(summary.storage())) + "件,还剩"+FunctorHelper.redText(String.valueOf(iActTime.format_time())) + "结束,限购"+FunctorHelper.redText(String.valueOf(iLimitNum))+"件,不可同享其他优惠"));
				} else {
					mContent.setText(Html.fromHtml("仅剩"+FunctorHelper.redText(String.valueOf(summary.storage())) + "件,还剩"+FunctorHelper.redText(String.valueOf(iActTime.format_time())) + "结束,不可同享其他优惠"));
				}
			} else if (iActType == 2) {
				mContent.setText(Html.fromHtml("还剩"+FunctorHelper.redText(String.valueOf(iActTime.format_time())) + "恢复"+FunctorHelper.redText(PriceUtil.getUnitPrice(summary.price()))+",不可同享其他优惠"));
			} 
		}
		
		// refresh every second while less than a day is left
		int invertal = 1;
		long oneday = 60 * 60 * 24;
		// Only a left_secs from 0 to 86400 reschedules: with 90000 seconds left the text is
		// written once and not refreshed, and a negative value ends the chain. mFStop is checked
		// again so a quit during this call also stops it.
		if (iActTime.left_secs() >= 0 && iActTime.left_secs() <=  oneday && !mFStop) {
		   AppApplication.getInstance().execute_main(invertal, ()-> countdown() );
		}
	}
	
	private void setBackGround(boolean isDetail) {
		int backGroundColor;
		if (isDetail) {
			backGroundColor = getResources().getColor(R.color.primary_act_tip_background);
		} else {
			backGroundColor = getResources().getColor(R.color.primary_white);
		}
		
		setBackgroundColor(backGroundColor);
	}
}
