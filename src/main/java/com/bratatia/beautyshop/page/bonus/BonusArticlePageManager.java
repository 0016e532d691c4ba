/*
 * Drives the page that attaches a bonus to an article. It has two money fields: input 1 holds the
 * amount per person and input 2 holds the total. Every edit is cleaned up by BonusInputManager and
 * then checked again by checkInput, which turns the send button on or off. onResume loads the
 * shareable balance from BonusCaller and passes it to the input manager, which uses it as a cap.
 * Send returns an ArticleBonus through setResult, and back returns RESULT_CANCELED.
 */
package com.bratatia.beautyshop.page.bonus;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.page.article.preview.ArticleBonus;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

/**
 * Desc:功能非常单一,给帖子发红包
 */
public class BonusArticlePageManager {
	public static final int REQUEST_CODE = 10004;//发红包activity得到的回调
	/**
	 * Intent extra key under which the ArticleBonus is returned to the caller.
	 */
	public static final String BONUS_TAG = "bonus_tag";

	private ViewHelper mHelper;
	private int mType;

	/**
	 * init runs at once, so the helper's views must already exist when this is constructed.
	 */
	BonusArticlePageManager(ViewHelper helper, int type) {
		mHelper = helper;
		mType = type; //文章类型
		init();
	}

	public void onResume() {
		// The balance is fetched again on every resume; mBonusTotal stays 0 until the callback
		// runs.
		BonusCaller.INSTANCE.callBonus(() -> {
			mBonusTotal = BonusCaller.INSTANCE.shareTotal();
			mInputManager.setBonusData(mBonusTotal);
		});
	}

	private BonusInputManager mInputManager;
	private void init() {
		mInputManager = new BonusInputManager(mHelper);
		mInputManager.setPageType(true);
		mInputManager.refreshArticleTip(mType);
		((ToolBarEx) mHelper.getView(R.id.toolbar_ex)).setBackListener(v -> onBackPressed());

		mHelper.requestFocus(R.id.input_1_content);
		mHelper.setContentClick(v -> FunctorHelper.collapseSoftInput(mHelper.getActivity()));
		mHelper.setClick(R.id.btn_send, v -> returnWithResult());
		// The on-change callback may rewrite the text, and the after-change callback re-validates
		// the form only to toggle the button; its message is dropped here.
		mHelper.setTextChangeListener(R.id.input_1_content,
				(charSequence, integer, integer2, integer3) -> mInputManager.checkInputMoney(R.id.input_1_content, charSequence),
				editable -> checkInput());
		mHelper.setTextChangeListener(R.id.input_2_content,
				(charSequence, integer, integer2, integer3) -> mInputManager.checkInputMoney(R.id.input_2_content, charSequence),
				editable -> checkInput());
		// mSendTotal is still 0 here, so the label starts at a zero price.
		mHelper.setText(R.id.total_money, PriceUtil.getPricePreFix(mSendTotal));
	}

	private double mBonusTotal;
	private double mSendPer;
	private double mSendTotal;
	/**
	 * Returns null when the input is valid, and otherwise the error text. The button is turned on
	 * as soon as both fields parse to non-zero values, even when the balance or per-amount checks
	 * then fail, so those two errors are only shown when send is pressed. Example: balance 10, per
	 * 2, total 12 leaves the button on and returns the over-balance message.
	 */
	private String checkInput() {
		enableBtn(false);
		String input1 = mHelper.getEditText(R.id.input_1_content);
		String result = checkMoney(input1);
		if(!TextUtils.isEmpty(result)) { return result; }

		String input2 = mHelper.getEditText(R.id.input_2_content);
		result = checkMoney(input2);
		if(!TextUtils.isEmpty(result)) { return result; }

		try {
			mSendPer = Double.parseDouble(input1);
			mSendTotal = Double.parseDouble(input2);
		} catch (NumberFormatException e) {
			return "请输入正确数字";
		}

		mHelper.setText(R.id.total_money, PriceUtil.getPricePreFix(mSendTotal));
		enableBtn(true);
		if(mSendTotal > mBonusTotal) {
			return "红包总额大于已有红包金额";
		} else if(mSendPer > mSendTotal) {
			return "单个金额不能大于总额!";
		}
		// result is null from the second checkMoney, so success returns null.
		return result;
	}

	private String checkMoney(String input) {
		String result = null;
		// An empty field or any value equal to zero is rejected here.
		if(TextUtils.isEmpty(input) || isZero(input)) {
			result = "红包金额不能为0";
			mHelper.setText(R.id.total_money, PriceUtil.getPricePreFix(0.0));
		}
		return result;
	}

	/**
	 * Text that can't be parsed counts as non-zero, so it passes checkMoney and is rejected later
	 * by parseDouble in checkInput. "0.00" parses to 0 and is rejected.
	 */
	private static boolean isZero(String input) {
		try {
			return Double.parseDouble(input) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void returnWithResult() {
		// Validates again on send instead of relying on the button state.
		String checkResult = checkInput();
		if(TextUtils.isEmpty(checkResult)) {
			ArticleBonus articleBonus = new ArticleBonus();
			articleBonus.setPerAmount(mSendPer);
			articleBonus.setTotalAmount(mSendTotal);
			Intent intent = new Intent();
			intent.putExtra(BONUS_TAG, articleBonus);
			activity().setResult(Activity.RESULT_OK, intent);
			activity().finish();
		} else {
			ToastEx.show(checkResult);
		}
	}

	private void cancel() {
		activity().setResult(Activity.RESULT_CANCELED);
		activity().finish();
	}

	private Activity activity() {
		return mHelper.getActivity();
	}

	private void enableBtn(boolean enable) {
		mInputManager.setBtnEnable(enable);
	}

	public void onBackPressed() {
		cancel();
	}
}
