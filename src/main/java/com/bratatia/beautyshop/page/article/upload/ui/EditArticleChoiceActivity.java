/*
 * Edits a multiple-choice item passed in as a Parcelable. Each option becomes a ChoiceView row,
 * with at least two rows and at most five, and rows are labelled A to E by position. mChecks holds
 * the indices of the checked rows. After every add, delete or check, the labels, delete listeners
 * and answer summary are rebuilt. Leaving through back or the menu validates the item and returns
 * it with setResult.
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ListEx;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayChoiceItem;
import com.bratatia.beautyshop.page.widget.ChoiceView;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

import java.util.List;

public class EditArticleChoiceActivity extends BaseActivity {

	/**
	 * Request code used by OpenEdit; callers match it in onActivityResult.
	 */
	public static final int REQUEST_CODE_CHOICE = 91;
	/**
	 * Extra key for both the incoming item and the returned result.
	 */
	public static final String TAG_PARCEL_CHOICE = "tag_parcel_choice";
	/**
	 * Indexed by row position; its five letters match the five-row cap in addAnswer.
	 */
	private static final String[] CHECK_ID = {"A", "B", "C", "D", "E"};
	private DisplayChoiceItem mChoiceModel;
	private LinearLayout mChoiceRoot;
	private List<Integer> mChecks;


	public static void OpenEdit(Activity activity, DisplayChoiceItem choiceModel) {
		Intent intent = new Intent(activity, EditArticleChoiceActivity.class);
		intent.putExtra(TAG_PARCEL_CHOICE, choiceModel);
		activity.startActivityForResult(intent, REQUEST_CODE_CHOICE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_article_choice;
	}

	@Override
	protected void init(Bundle savedInstance) {
		mChoiceRoot = (LinearLayout) mHelper.getView(R.id.container_choice);
		ToolBarEx toolBarEx = (ToolBarEx) mHelper.getView(R.id.toolbar_ex);
		toolBarEx.setBackListener(v -> returnWithResult());
		toolBarEx.setMenuClickListener(v -> returnWithResult());
		mHelper.setClick(R.id.btn_add, v -> {
			addAnswer(null, true);
			refreshDelListenerAndSortChoiceId();
		});
		initVote();
		// initChecks must run before the refresh: it marks the saved answer rows as selected, and
		// the refresh then rebuilds mChecks from those views.
		initChecks();
		refreshDelListenerAndSortChoiceId();
	}

	private void initVote() {
		mChoiceModel = getIntent().getParcelableExtra(TAG_PARCEL_CHOICE);
		if (mChoiceModel == null) {
			mChoiceModel = new DisplayChoiceItem();
		}
		mHelper.setText(R.id.input_title, mChoiceModel.getTitle());
		List<String> options = mChoiceModel.getOptions();
		if (options == null) {
			options = ListEx.newList();
			mChoiceModel.setOptions(options);
		}
		if (mChoiceModel.getAnswers() == null) {
			List<Integer> answers = ListEx.newList();
			mChoiceModel.setAnswers(answers);
		}
		// Pads the options to two; with none saved, two empty rows are added. Rows at index 0 and
		// 1 get no delete button (i > 1).
		int diff = 2 - options.size();
		for (int i = 0; i < diff; ++i) {
			options.add("");
		}
		for (int i = 0; i < options.size(); ++i) {
			addAnswer(options.get(i), i > 1);
		}
	}

	private void initChecks() {
		mChecks = mChoiceModel.getAnswers();
		if (mChecks == null || mChecks.isEmpty()) {
			return;
		}
		for (Integer id : mChecks) {
			// Saved answers are row indices; an index beyond the rows yields null and is skipped.
			ChoiceView choiceView = (ChoiceView) mChoiceRoot.getChildAt(id);
			if (choiceView != null) {
				choiceView.setSelect(true);
			}
		}
	}

	private void addAnswer(String content, boolean showDel) {
		if (mChoiceRoot.getChildCount() >= 5) {
			ToastEx.show("最多5项答案");
			return;
		}
		ChoiceView choiceView = new ChoiceView(this);
		choiceView.setDelBtnVisible(showDel);
		if (!TextUtils.isEmpty(content)) {
			choiceView.setInput(content);
		}
		mChoiceRoot.addView(choiceView);
	}

	private void removeChoice(int pos) {
		if (mChoiceRoot.getChildCount() < 2) {
			ToastEx.show("至少保留两个选项");
			return;
		}
		mChoiceRoot.removeViewAt(pos);
	}


	/**
	 * Rebuilds mChecks in place from the current check states. Each delete listener is rebound
	 * because its captured pos goes stale after a removal: deleting B from A, B, C relabels the
	 * old C as B, and its listener now removes index 1.
	 */
	private void refreshDelListenerAndSortChoiceId() {
		mChecks.clear();
		for (int i = 0; i < mChoiceRoot.getChildCount(); ++i) {
			ChoiceView choiceView = (ChoiceView) mChoiceRoot.getChildAt(i);
			if (choiceView.isChecked()) {
				mChecks.add(i);
			}
			choiceView.setCheckId(CHECK_ID[i]);
			final int pos = i;
			choiceView.setOnDelClickListener(() -> {
				removeChoice(pos);
				refreshDelListenerAndSortChoiceId();
			});
			choiceView.setOnCheckListener(this::refreshDelListenerAndSortChoiceId);
		}
		resetResult();
	}

	private void resetResult() {
		mHelper.setText(R.id.result, "正确答案: " + checkIdToStr());
	}

	/**
	 * Maps each checked index to its letter and joins them with ", "; for example [0, 2] gives "A,
	 * C".
	 */
	private String checkIdToStr() {
		StringBuilder sb = new StringBuilder();
		int size = mChecks.size();
		for (int i = 0; i < size; ++i) {
			String str = CHECK_ID[mChecks.get(i)];
			if (i == size - 1) {
				sb.append(str);
			} else {
				sb.append(str);
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * The title is stored first. If the title and every option are blank, the screen closes with
	 * no result set. Otherwise the item needs at least one checked answer, a title and no blank
	 * option, and a toast keeps the screen open if any is missing. The options are rebuilt in row
	 * order before the item is returned.
	 */
	private void returnWithResult() {
		mChoiceModel.setTitle(mHelper.getEditText(R.id.input_title));
		if (!hasValidTitle() && !hasValidOptions()) { // 完全无效
			finish();
			return;
		}
		if (mChecks.size() < 1) {
			ToastEx.show("至少选择一项作为答案!");
			return;
		}
		mChoiceModel.setAnswers(mChecks);
		List<String> options = mChoiceModel.getOptions();
		options.clear();
		if (hasValidTitle() || hasValidOptions()) {
			if (!hasValidTitle()) {
				ToastEx.show("请输入题目!");
				return;
			}
			for (int i = 0; i < mChoiceRoot.getChildCount(); ++i) {
				ChoiceView choiceView = (ChoiceView) mChoiceRoot.getChildAt(i);
				final String option = choiceView.getInput();
				if (!FunctorHelper.isValidText(option)) {
					ToastEx.show("请填写空的选项");
					return;
				}
				options.add(option);
			}
		}
		Intent intent = new Intent();
		intent.putExtra(TAG_PARCEL_CHOICE, mChoiceModel);
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean hasValidTitle() {
		return FunctorHelper.isValidText(mChoiceModel.getTitle());
	}

	/**
	 * True if at least one row has text that passes FunctorHelper.isValidText.
	 */
	private boolean hasValidOptions() {
		for (int i = 0; i < mChoiceRoot.getChildCount(); ++i) {
			ChoiceView choiceView = (ChoiceView) mChoiceRoot.getChildAt(i);
			if (FunctorHelper.isValidText(choiceView.getInput())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Back goes through the same checks, so a toast can keep the user on the screen.
	 */
	@Override
	public void onBackPressed() {
		returnWithResult();
	}
}
