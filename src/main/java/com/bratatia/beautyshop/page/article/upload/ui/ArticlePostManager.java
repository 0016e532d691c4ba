/*
 * Runs the publish flow of the article editor. submitPreview checks the repository's items,
 * uploads the local resources through OssUploader, then sends the serialized article through
 * Requestor. It waits for the reply on the EventBus, where the handlers match each reply to mCall,
 * store the settings and special id, and open the preview screen. The class also copies picked
 * images to new cache paths on mHelper's worker with a progress dialog, and offers to save a draft
 * before closing the activity. onDestroy must be called to unregister from the bus and drop the
 * context, helper and repository.
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import android.content.Context;
import android.text.TextUtils;

import com.bratatia.base.alert.SweetAlertDialog;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FilePathUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.article.preview.UgcPreViewActivity;
import com.bratatia.beautyshop.page.article.upload.Util;
import com.bratatia.beautyshop.page.article.upload.meta.ArticleUploadRepository;
import com.bratatia.beautyshop.page.article.upload.meta.BaseDisplayItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayChoiceItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayCoverItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVoteItem;
import com.bratatia.beautyshop.page.article.upload.meta.IResource;
import com.bratatia.beautyshop.page.article.upload.oss.OssUploader;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ArticlePostManager {
	private SweetAlertDialog mUploaderDialog;
	private SweetAlertDialog mAddImgDialog;
	private Context mContext;
	private OssUploader mUploader;
	/**
	 * The pending article request; the bus handlers ignore events that do not belong to it and
	 * clear it once a reply is handled.
	 */
	private Call mCall;
	private ViewHelper mHelper;
	private ArticleUploadRepository mRepository;

	ArticlePostManager(Context context, ArticleUploadRepository repository, ViewHelper helper) {
		mContext = context;
		mHelper = helper;
		mRepository = repository;
		mUploader = new OssUploader();
		// Registration is what lets the two @Subscribe handlers receive upload and error replies.
		EventBusUtil.register(this);
	}

	void submitPreview() {
		List<IResource> uploadModels = mRepository.getUploadMetas();
		// Fewer than three items is rejected as having nothing added; index 0 is taken to be the
		// cover, since it is cast to DisplayCoverItem below.
		if (mRepository.getData().size() < 3) {
			ToastEx.show("请先添加至少一个项目!");
			return;
		}
		DisplayCoverItem coverModel = (DisplayCoverItem) mRepository.getModel(0);
		if (TextUtils.isEmpty(coverModel.getDesc())) {
			ToastEx.show("请先添加标题!");
			return;
		}
		// A cover path that still names the default article_cover.png means no cover was picked.
		if (coverModel.getFilePath().contains("article_cover.png")) {
			ToastEx.show("请更换封面!");
			return;
		}
		// Stops at the first resource whose local file fails Util.isFileValid; with an empty list
		// allValid stays true.
		boolean allValid = true;
		for (IResource model : uploadModels) {
			allValid = Util.isFileValid(model.getResourcePath());
			if (!allValid) {
				break;
			}
		}
		if (!allValid) {
			FunctorHelper.createDialog(mContext, "文件丢失", "有本地图片缺失(灰色的部分),请重新选择图片!", (dialog, which) -> dialog.dismiss());
			return;
		}
		// onStart shows a cancelable progress dialog, onComplete stores the article request in
		// mCall so its reply can be recognized, and onError turns that dialog into a failure
		// message.
		mUploader.upload(uploadModels, new OssUploader.OssUploadCallBack() {
			@Override
			public void onStart() {
				mUploaderDialog = new SweetAlertDialog(mContext, 5)
						.setTitleText("正在云端同步,请稍后...");
				mUploaderDialog.setCancelable(true);
				mUploaderDialog.show();
			}

			@Override
			public void onComplete() {
				// onDestroy nulls mRepository, so an upload that finishes after the screen is gone
				// sends nothing.
				if (mRepository == null) {
					return;
				}
				mCall = Requestor.Article.upload(mRepository.serialize());
			}

			@Override
			public void onError() {
				changeDialogType("同步失败,请重试!", 1);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.Article.Upload type) {
		if (!type.needHandle(mCall)) {
			return;
		}
		mCall = null;
		int specialId = type.special_id();
		// The settings get the special id and bonus type before the preview opens, because preView
		// passes getSettingModel() on.
		mRepository.setSettingParams(specialId, bonusType());
		mRepository.updateSpecialId(specialId);
		mUploaderDialog.dismiss();
		preView(specialId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.Error event) {
		if (!event.needHandle(mCall)) {
			return;
		}
		changeDialogType("同步失败,请重试", 1);
		mCall = null;
	}

	/**
	 * Returns 2 as soon as a choice item is found, else 1 if any vote item exists, else 0; for
	 * example [cover, vote, choice] gives 2 and [cover, vote] gives 1.
	 */
	private int bonusType() {
		int type = 0;
		for (BaseDisplayItem model : mRepository.getData()) {
			if (model instanceof DisplayChoiceItem) {
				return 2;
			}
			if (model instanceof DisplayVoteItem) {
				type = 1;
			}
		}
		return type;
	}

	/**
	 * Retitles the upload dialog, adds a confirm button that dismisses and forgets it, then
	 * switches its alert type; without a dialog nothing happens.
	 */
	private void changeDialogType(String content, int alertType) {
		if (mUploaderDialog != null) {
			mUploaderDialog.setTitleText(content)
					.setConfirmText("知道了")
					.setConfirmClickListener(o -> {
						if (mUploaderDialog != null) {
							mUploaderDialog.dismiss();
							mUploaderDialog = null;
						}
					}).changeAlertType(alertType);
		}
	}

	private void preView(int specialId) {
		String title = Macro.DEBUG ? "预览专题号:" + specialId : "文章预览";
		// mContext must be an ArticlePostActivity, or this cast throws ClassCastException.
		UgcPreViewActivity.Open((ArticlePostActivity) mContext, title, Macro.URL_SPECIAL(specialId), mRepository.getSettingModel());
	}

	/**
	 * Copies on mHelper's worker and posts progress and results to the UI thread. A source whose
	 * copy throws is logged and skipped, so the listener is called only for copies that succeeded,
	 * in input order.
	 */
	void saveToCachePathAndCompressPhoto(final List<String> paths, final OnImageAddListener listener) {
		startAddProgress();
		mHelper.work(() -> {
			final List<String> selectPaths = new ArrayList<>();
			for (int i = 0; i < paths.size(); ++i) {
				String localPath = paths.get(i);
				String outFilePath = FilePathUtil.createRandomPath();
				try {
					// The generated path ends in .jpg; GIF sources get a .gif extension so the
					// copy keeps its type.
					if (localPath.toLowerCase().trim().endsWith(".gif")) {
						outFilePath = outFilePath.replace(".jpg", ".gif");
						IOUtil.copyFile(localPath, outFilePath);
						selectPaths.add(outFilePath);
					} else {
						IOUtil.copyFile(localPath, outFilePath);
						selectPaths.add(outFilePath);
					}
					// A final copy is needed for the lambda; the dialog shows index + 1 of the
					// total, so the third of five files reads 3/5.
					final int index = i;
					mHelper.ui(() -> refreshAddProgress(paths.size(), index + 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mHelper.ui(() -> {
				for (String path : selectPaths) {
					if (listener != null) {
						listener.onImageAdded(path);
					}
				}
				mRepository.checkEditHint();
				endAddProgress();
			});
		});
	}

	/**
	 * The dialog is built once and reused; it cannot be cancelled while files are copied.
	 */
	private void startAddProgress() {
		if (mAddImgDialog == null) {
			mAddImgDialog = new SweetAlertDialog(mContext, 5).setTitleText("添加图片中...");
			mAddImgDialog.setCancelable(false);
		}
		if (!mAddImgDialog.isShowing()) {
			mAddImgDialog.show();
		}
	}

	private void refreshAddProgress(int total, int current) {
		if (mAddImgDialog != null) {
			mAddImgDialog.setTitleText("正在压缩 " + current + "/" + total);
		}
	}

	/**
	 * Relies on startAddProgress having created the dialog first.
	 */
	private void endAddProgress() {
		if (mAddImgDialog.isShowing()) {
			mAddImgDialog.setTitleText("请稍等...");
			mAddImgDialog.dismiss();
		}
	}
	/**
	 * Both buttons close the activity: Save writes the draft locally, and the other button clears
	 * the stored draft cache.
	 */
	void saveToCache() {
		FunctorHelper.createDialog(mContext, "保存草稿", "保存到草稿箱，下次继续编辑？", "保存", "不保存", (dialog, which) -> {
			mRepository.saveToLocal();
			dialog.dismiss();
			finish();
		}, (dialog, which) -> {
			ArticleUploadRepository.clearLocalCache();
			dialog.dismiss();
			finish();
		});

	}

	private void finish() {
		((ArticlePostActivity) mContext).finish();
	}

	public interface OnImageAddListener {
		void onImageAdded(String path);
	}

	public void onDestroy() {
		mContext = null;
		mHelper = null;
		mRepository = null;
		EventBusUtil.unregister(this);
	}
}
