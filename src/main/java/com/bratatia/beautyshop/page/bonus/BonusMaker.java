/*
 * Sends one create-bonus request and reports its outcome to a listener. The constructor registers
 * with EventBus, and the reply arrives as a RetTypes event on the main thread. needHandle matches
 * the event to this instance's pending call. Each handler then clears the call, notifies the
 * listener and unregisters, so each instance serves a single completed request.
 */
package com.bratatia.beautyshop.page.bonus;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.util.PayUtil;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Desc:发红包帮助类
 */
public class BonusMaker {
	private OnMakeResultListener mListener;
	BonusMaker(OnMakeResultListener listener) {
		mListener = listener;
		EventBusUtil.register(this);
	}


	public void make(String type, String title, String describe, int backDate, double totalMoney,
	                 int totalCount, boolean isRandom, String bonusId) {
		// WeChat must be installed for every share type except "share_qq"; a direct send (to a
		// friend or into a chat) has no share type.
		if(type != null && !"share_qq".equals(type) && !PayUtil.installWx()){
			ToastEx.show("请先安装微信!");
			return;
		}

		// While a request is pending, further make calls are ignored.
		if(mCallMakeBonus != null) {
			return;
		}
		if(isRandom) {
			mCallMakeBonus = Requestor.Bonus.make_random(title, describe, backDate, bonusId, totalMoney, totalCount);
		} else {
			// Normal mode sends the amount per bonus: 10.00 across 4 bonuses becomes 2.5 each.
			mCallMakeBonus = Requestor.Bonus.make_normal(title, describe, backDate, bonusId, totalMoney / totalCount, totalCount);
		}
	}

	private Call<String> mCallMakeBonus;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.RBonus.Make ret) {
		if(ret.needHandle(mCallMakeBonus)) {
			mCallMakeBonus = null;
			if(mListener != null) mListener.onResult(ret);
			onDestroy();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_error(RetTypes.Error ret) {
		if(ret.needHandle(mCallMakeBonus)) {
			mCallMakeBonus = null;
			if(mListener != null) mListener.onError(ret);
			onDestroy();
		}
	}

	private void onDestroy() {
		// After this the instance gets no more replies, so a later request needs a new BonusMaker.
		EventBusUtil.unregister(this);
	}

	public interface OnMakeResultListener {
		void onResult(RetTypes.RBonus.Make make);
		void onError(RetTypes.Error error);
	}
}
