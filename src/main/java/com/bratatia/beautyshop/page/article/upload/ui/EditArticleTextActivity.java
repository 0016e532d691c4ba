/*
 * A single-field text editor opened for a result. Title mode limits input to 20 characters, and
 * other use limits it to 5000. Back and both toolbar buttons return the text under RESULT_CONTENT,
 * as long as it is empty or passes FunctorHelper.isValidText.
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

public class EditArticleTextActivity extends BaseActivity {

	public static final String RESULT_CONTENT = "result_content";


	public static void Open(Activity activity, String content) {
		Intent intent = new Intent(activity, EditArticleTextActivity.class);
		intent.putExtra("edit_content", content);
		intent.putExtra("title", false);
		// Both openers use request code 1, so the caller cannot tell them apart by request code.
		activity.startActivityForResult(intent, 1);
	}

	public static void OpenForTitle(Activity activity, String content) {
		Intent intent = new Intent(activity, EditArticleTextActivity.class);
		intent.putExtra("edit_content", content);
		intent.putExtra("is_title", true);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_article_text;
	}

	@Override
	protected void init(Bundle savedInstance) {
		Bundle bundle = getIntent().getExtras();
		// finish() does not stop init, so the null checks below keep it from failing when there
		// are no extras.
		if (bundle == null) {
			finish();
		}

		String content = "";
		if (bundle != null) {
			content = bundle.getString("edit_content");
		}
		// The flag defaults to false; only OpenForTitle sets is_title, so only it turns on the
		// 20-character limit.
		boolean isTitle = bundle != null && bundle.getBoolean("is_title", false);
		mHelper.setInputNum(R.id.input_text, isTitle ? 20 : 5000);
		((EditText) mHelper.getView(R.id.input_text)).setHint(isTitle ? "请输入标题,字数20字以内" : "请输入内容,字数5000字");
		if (!TextUtils.isEmpty(content)) {
			mHelper.setTextNoHtml(R.id.input_text, content);
			// Puts the cursor at the end of the loaded text, using the length of what the field
			// holds after setting it.
			mHelper.setEditTextSelection(R.id.input_text, result().length());
		}
		ToolBarEx toolBarEx = (ToolBarEx) mHelper.getView(R.id.toolbar_ex);
		toolBarEx.setBackListener(v -> finishWithSuccess(result()));
		toolBarEx.setMenuClickListener(v -> finishWithSuccess(result()));
	}

	private String result() {
		return mHelper.getEditText(R.id.input_text);
	}

	@Override
	public void onBackPressed() {
		finishWithSuccess(result());
	}

	/**
	 * Empty text is accepted so the field can be cleared; otherwise a toast is shown and the
	 * screen stays open.
	 */
	private void finishWithSuccess(String result) {
		boolean valid = TextUtils.isEmpty(result) || FunctorHelper.isValidText(result);
		if (!valid) {
			ToastEx.show("请输入正确的文本内容!");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(RESULT_CONTENT, result);
		setResult(RESULT_OK, intent);
		finish();
	}
}
