/*
 * Shows an activity badge and a live countdown line for one goods item. bind looks up the item's
 * summary and picks the group-buy or limited-time activity record by act_type. It stores that
 * record as mActState and hands it to mTimerProxy; any other act_type hides the view. While the
 * view is attached it is registered with TimerCounter, and each onTimerUpdate re-reads the summary
 * and rewrites the content text for a not-started, ended or running activity. bind has to run
 * before ticks can do anything, because onTimerUpdate returns at once while mProxy or mActState is
 * null.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.ActTimeProxy;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.IActTimeState;
import com.bratatia.beautyshop.page.refs.proxy.ActProxy;

public class GoodsActTipsView extends RelativeLayout implements TimerCounter.OnTimerUpdateListener{
	private TextView mViewTips, mViewContent;
	private ActProxy.IActInfo mProxy;
	private int mLimitNum, mGoodsId;
	private ActTimeProxy mTimerProxy;
	private IActTimeState mActState;


	public GoodsActTipsView(Context context) {
		this(context,null);
	}

	public GoodsActTipsView(Context context,  AttributeSet attrs) {
		this(context, attrs,0);
	}

	public GoodsActTipsView(Context context,  AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_act_tips,this);
		this.mViewTips = findViewById(R.id.tv_icon);
		this.mViewContent = findViewById(R.id.tv_tips);
		this.mTimerProxy = new ActTimeProxy();
	}

	/**
	 * When the matching activity record is missing, bind returns after setting the background,
	 * leaving visibility, mActState and the timer state as an earlier bind left them.
	 */
	public void bind(ActProxy.IActInfo proxy, int goodsId) {
		this.mProxy = proxy;
		this.mGoodsId = goodsId;
		Goods.Summary summary = proxy.summary(goodsId);
		setBackGround();
		switch (summary.act_type()){
			case 1:{
				if(proxy.groupbuy(summary.act_id())==null){
					return;
				}else {
					this.mActState = mProxy.groupbuy(summary.act_id());
				}
				// The cast relies on case 1 having stored the group-buy record; the limit is kept
				// for the running-state tip built in onTimerUpdate.
				this.mLimitNum = ((Goods.Groupbuy)this.mActState).upper_limit();
				mViewTips.setText("抢购特价");
				break;
			}
			case 2:{
				if(proxy.limitime(summary.act_id())==null){
					return;
				}else {
					this.mActState = mProxy.limitime(summary.act_id());
				}
				mViewTips.setText("限时特价");
				break;
			}
			default:{
				setVisibility(GONE);
				return;
			}
		}
		setVisibility(VISIBLE);
		// The timer proxy only receives the state after a successful lookup, so started, ended and
		// working describe this activity.
		this.mTimerProxy.setIActTime(mActState);
	}

	@Override
	public void onTimerUpdate() {
		if(mProxy == null || mTimerProxy == null || mActState == null){
			return;
		}else{
			Goods.Summary summary = mProxy.summary(this.mGoodsId);
			if(summary == null){
				return;
			}else{
				int act_type = summary.act_type();
				// The checks run in a fixed order: not started, then ended, then working. The
				// first two return, so at most one text is written per tick, and if none holds the
				// previous text stays.
				if(!mTimerProxy.started()){
					this.mViewContent.setText(String.format("还剩%s开始",mTimerProxy.format_time()));
					return;
				}else if(mTimerProxy.ended()){
					this.mViewContent.setText("活动已经结束");
					return;
				}else if(mTimerProxy.working()){
					// Act types other than 1 and 2 leave the content text from the previous tick.
					switch (act_type){
						case 1:{
							this.mViewContent.setText(Html.fromHtml(FunctorHelper.getGroupBuyTip(summary.storage(),this.mLimitNum,mTimerProxy.endTime())));
							break;
						}
						case 2:{
							this.mViewContent.setText(Html.fromHtml(FunctorHelper.getLimitTimeTip(mTimerProxy.endTime(),summary.price())));
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows window attachment, and the matching unregister on detach stops
		// ticks reaching a view that is off screen.
		TimerCounter.registerTimer(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TimerCounter.unRegisterTimer(this);
	}

	private void setBackGround() {
		setBackgroundColor(getResources().getColor(R.color.act_bg));
	}
}
