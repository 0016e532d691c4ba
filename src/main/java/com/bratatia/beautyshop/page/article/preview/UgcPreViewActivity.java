/*
 * Shows a web preview of an article and lets the user edit its publish settings or publish it. The
 * settings model arrives in the launch intent and may be replaced by the result of
 * UgcSettingActivity. It is sent back to the caller when the user goes back. Publishing serializes
 * the model to JSON and sends it with the special id. The EventBus handlers then match the reply
 * to the stored call and either finish or show the error.
 */
package com.bratatia.beautyshop.page.article.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.article.event.ArticleMineUpdate;
import com.bratatia.beautyshop.page.article.upload.meta.ArticleUploadRepository;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class UgcPreViewActivity extends WebActivity {

	public static final int REQUEST_CODE_PREVIEW = 7;
	public static final String TAG_PREVIEW_SETTING = "tag_preview_setting";
	private String title;
	private String url;
	private UgcSettingModel setting;
	private Call mCallPub;

	public static void Open(Activity activity, String title, String url, UgcSettingModel setting) {
		Intent intent = new Intent(activity, UgcPreViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("setting", setting);
		activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
	}

	@Override
	protected String title() {
		// Appends the special id from the settings to the passed title, so setting must already be
		// read.
		return title + setting.getSpecialId();
	}

	@Override
	protected String url() {
		return url;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		setting = intent.getParcelableExtra("setting");
		UgcPreViewActivity activity = this;
		ToolBarEx toolbar = (ToolBarEx) mHelper.getView(R.id.toolbar_ex);
		toolbar.setBackListener((v) -> activity.returnWithResult());
		// Called after title, url and setting are read, so any use of title() or url() from the
		// base init finds them set.
		super.init(savedInstanceState);
	}

	@Override
	protected void initOtherData() {
		// Registers this activity on the event bus so the two @Subscribe handlers below receive
		// publish replies.
		register_bus();
		UgcPreViewActivity activity = this;
		mHelper.setClick(R.id.ugc_setting, (v) -> activity.setting());
		mHelper.setClick(R.id.ugc_publish, (v) -> activity.publish());
	}

	private void publish() {
		ToastEx.show("正在发布中...");
		String content = new Gson().toJson(setting);
		// Keeps the call so the handlers can tell replies to this request apart from other results
		// on the bus.
		mCallPub = Requestor.Article.publish(setting.getSpecialId(), content);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.RetEmpty event) {
		// Clearing mCallPub after a match marks the request as handled.
		if (event.needHandle(mCallPub)) {
			mCallPub = null;
			ToastEx.show("发布成功!");
			MainActivity.OpenDiscovery();
			ArticleUploadRepository.clearLocalCache();
			EventBusUtil.post(new ArticleMineUpdate());
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_error(RetTypes.Error event) {
		if (event.needHandle(mCallPub)) {
			mCallPub = null;
			ToastEx.show(event.getErrorMsg());
		}
	}

	private void setting() {
		UgcSettingActivity.Open(this, setting);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UgcSettingActivity.REQUEST_CODE_SETTING && resultCode == RESULT_OK) {
			// Only an OK result replaces the settings, so a cancelled settings screen leaves the
			// current model unchanged.
			setting = data.getParcelableExtra(UgcSettingActivity.TAGS_SETTING);
		}
	}

	@Override
	protected boolean needInjectRouter() {
		return false;
	}

	@Override
	public void onBackPressed() {
		returnWithResult();
	}

	/**
	 * Back from the toolbar or from the system returns RESULT_OK with the current settings, so the
	 * caller keeps the edits even without publishing.
	 */
	private void returnWithResult() {
		Intent data = new Intent();
		data.putExtra(TAG_PREVIEW_SETTING, setting);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ugc_preview;
	}

}
