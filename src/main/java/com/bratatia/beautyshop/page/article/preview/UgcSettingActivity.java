/*
 * Edits one article's publish settings: visibility, appreciation, bonus and category. A
 * UgcSettingModel comes in through the intent, or a fresh one is made if none is given. Each row's
 * switch changes the model directly, through a wheel dialog, or by opening UgcCategoryActivity or
 * BonusSendActivity, whose results arrive in onActivityResult. Every view update reads back from
 * the model. Leaving by toolbar back, the toolbar menu or system back returns the model with
 * RESULT_OK.
 */
package com.bratatia.beautyshop.page.article.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.page.bonus.BonusSendActivity;
import com.bratatia.beautyshop.page.widget.ArticleSettingView;
import com.bratatia.beautyshop.page.widget.ChoiceWheelDialogEx;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

import java.util.List;

public class UgcSettingActivity extends BaseActivity {

	public static final int REQUEST_CODE_SETTING = 1;
	public static final String TAGS_SETTING = "tags_setting";
	private UgcSettingModel mSettingModel;
	private ArticleSettingView mViewPub;
	private ArticleSettingView mViewAppreciate;
	private ArticleSettingView mViewBonus;
	private ArticleSettingView mViewCategory;

	public static void Open(Activity activity, UgcSettingModel setting) {
		Intent intent = new Intent(activity, UgcSettingActivity.class);
		intent.putExtra(TAGS_SETTING, setting);
		activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		mSettingModel = getIntent().getParcelableExtra(TAGS_SETTING);
		// A missing extra yields default settings, with appreciation on and bonus off.
		if (mSettingModel == null) {
			mSettingModel = new UgcSettingModel();
		}
		ToolBarEx toolbar = (ToolBarEx) findViewById(R.id.toolbar_ex);
		UgcSettingActivity activity = this;
		toolbar.setBackListener((v) -> activity.returnWithResult());
		toolbar.setMenuClickListener((v) -> activity.returnWithResult());
		mViewPub = (ArticleSettingView) mHelper.getView(R.id.setting_pub);
		mViewAppreciate = (ArticleSettingView) mHelper.getView(R.id.setting_appreciate);
		mViewBonus = (ArticleSettingView) mHelper.getView(R.id.setting_bonus);
		mViewCategory = (ArticleSettingView) mHelper.getView(R.id.setting_classify);
		mViewPub.setSwitchListener((v) -> activity.changePub());
		mViewAppreciate.setSwitchListener((v) -> {
			activity.mSettingModel.changeAppreciate();
			activity.setAppreciateCheck();
		});
		// The switch turns an active bonus off directly, but turning it on opens the bonus screen.
		// The bonus flag becomes true only when that screen returns amounts.
		mViewBonus.setSwitchListener((v) -> {
			if (activity.mSettingModel.needBonus()) {
				activity.mSettingModel.setBonus(false);
				activity.setBonusCheckTip();
			} else {
				activity.openBonus();
			}
		});
		mViewCategory.setSwitchListener((v) -> activity.changeCategory());
		List<String> titles = AppConfiger.INSTANCE.getCategoryTitle();
		// Finds the title whose configured id equals the model's category id. If none matches, pos
		// stays 0, and the first category is selected and written back into the model.
		int pos = 0;
		for (int i = 0; i < titles.size(); i++) {
			if (AppConfiger.INSTANCE.getCategoryId(titles.get(i)) == mSettingModel.getCategoryId()) {
				pos = i;
				break;
			}
		}
		setCategory(pos);
		setPubType();
		setAppreciateCheck();
		setBonusCheckTip();
	}

	private void changePub() {
		ChoiceWheelDialogEx dialog = new ChoiceWheelDialogEx(this);
		dialog.setData(Macro.PUB_TYPES, mSettingModel.getPub(), "谁可以看");
		UgcSettingActivity activity = this;
		dialog.setOnResultListener((data) -> {
			activity.mSettingModel.setPub(data);
			activity.setPubType();
		});
		dialog.show();
	}

	private void setPubType() {
		// getPub is used as an index into Macro.PUB_TYPES, so it must stay within that array's
		// range.
		mViewPub.setSecondTitle(Macro.PUB_TYPES[mSettingModel.getPub()]);
	}

	private void setAppreciateCheck() {
		mViewAppreciate.setCheck(mSettingModel.isAppreciate());
	}

	private void setBonusCheckTip() {
		mViewBonus.setCheck(mSettingModel.needBonus());
		// With a bonus, the tip reads the type name followed by the amounts. Without one,
		// bonusType gives an empty string and only the prompt text remains.
		String tip = bonusType() + bonusAmount();
		mViewBonus.setTip(tip);
	}

	private void changeCategory() {
		UgcCategoryActivity.Open(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case UgcCategoryActivity.REQUEST_CODE_CATEGORY:
				if (resultCode == RESULT_OK) {
					// The position indexes AppConfiger's title list, the same list
					// UgcCategoryActivity displayed.
					int pos = data.getIntExtra(UgcCategoryActivity.TAG_CATEGORY_POS, 0);
					setCategory(pos);
				}
				break;
			// request code used by BonusSendActivity
			case 10004:
				if (resultCode == RESULT_OK) {
					ArticleBonus bonus = data.getParcelableExtra("bonus_tag");
					mSettingModel.setBonusSetting(bonus);
				}
				// Runs even when the bonus screen is cancelled, so the switch is refreshed to show
				// the model's unchanged bonus state.
				setBonusCheckTip();
				break;
		}
	}

	private void setCategory(int pos) {
		List<String> classify = AppConfiger.INSTANCE.getCategoryTitle();
		// With no configured categories nothing is set, and the model keeps its category id.
		if (classify.isEmpty()) {
			return;
		}
		String title = classify.get(pos);
		int id = AppConfiger.INSTANCE.getCategoryId(title);
		mSettingModel.setCategoryId(id);
		mViewCategory.setSecondTitle(title);
	}

	private String bonusType() {
		if (!mSettingModel.needBonus()) {
			return "";
		}
		return Macro.UGC_BONUS_TYPES[mSettingModel.getBonusType()];
	}

	private String bonusAmount() {
		if (mSettingModel.needBonus()) {
			// Amounts are formatted with String.valueOf, so 20 and 2.5 appear as "20.0" and "2.5"
			// inside the helper-formatted text.
			return "共计" + FunctorHelper.priceColor(String.valueOf(mSettingModel.getTotalAmount())) + "元 ,单个红包" + FunctorHelper.redText(String.valueOf(mSettingModel.getPerAmount())) + "元";
		} else {
			return "给文章添加红包赞赏";
		}
	}

	private void openBonus() {
		// Opens the bonus screen variant that matches the model's bonus type; any unknown type
		// falls back to the read variant.
		switch (mSettingModel.getBonusType()) {
			case UgcSettingModel.BONUS_TYPE_VOTE:
				BonusSendActivity.OpenForVote(this);
				break;
			case UgcSettingModel.BONUS_TYPE_ANSWER:
				BonusSendActivity.OpenForAnswer(this);
				break;
			case UgcSettingModel.BONUS_TYPE_READ:
			default:
				BonusSendActivity.OpenForRead(this);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		returnWithResult();
	}

	private void returnWithResult() {
		Intent data = new Intent();
		data.putExtra(TAGS_SETTING, mSettingModel);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ugc_setting_ex;
	}

}
