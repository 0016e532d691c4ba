/*
 * Shows the configured category titles as a vertical list and, when one is tapped, returns its
 * position to the caller through the activity result. Titles come from AppConfiger and are wrapped
 * with dashes for display. The click arrives through ClassifyHolder's PartialClick. The result
 * holds only an index, so the caller must look the title up in the same AppConfiger list.
 */
package com.bratatia.beautyshop.page.article.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.StringWrapper;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.ArrayList;
import java.util.List;

public class UgcCategoryActivity extends BaseActivity {

	/**
	 * Request code the caller matches in onActivityResult; UgcSettingActivity checks it before
	 * reading TAG_CATEGORY_POS.
	 */
	public static final int REQUEST_CODE_CATEGORY = 2;
	public static final String TAG_CATEGORY_POS = "tag_category_pos";
	private MultiStyleAdapter<StringWrapper> mAdapter;

	public static void Open(Activity activity) {
		Intent intent = new Intent(activity, UgcCategoryActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE_CATEGORY);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView) mHelper.getView(R.id.recyclerView);
		mAdapter = new MultiStyleAdapter<>(this);
		mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<StringWrapper>() {
			@Override
			public void onClick(View view, StringWrapper model, MultiStyleAdapter adapter, Object... params) {
				// params[0] carries the click type, and params[1] is read as the tapped
				// StringWrapper only for the suggest-words type.
				Object obj = params[0];
				if (obj instanceof PartialClick) {
					String type = ((PartialClick)obj).type();
					switch (type) {
						case "article_classify_suggest_words":
							returnWithResult((StringWrapper) params[1]);
							break;
					}
				}
			}

			@Override
			public void onLongClick(View view, StringWrapper model, MultiStyleAdapter adapter, Object... params) {

			}
		});
		// holder id generated for ClassifyHolder
		mAdapter.setDefaultHolderId(H.id.ClassifyHolder_com_bratatia_beautyshop_page_article_preview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.addItemDecoration(new DynamicItemDecoration2(this));

		recyclerView.setAdapter(mAdapter);
		List<String> lst = AppConfiger.INSTANCE.getCategoryTitle();
		List<StringWrapper> models = new ArrayList<>();
		for (String item : lst) {
			// The display text differs from the raw title, so the result is sent as an index
			// rather than as this text; for example, a title Hair shows as "- Hair -".
			models.add(new StringWrapper("- " + item + " -"));
		}
		mAdapter.setList(models);
	}

	private void returnWithResult(StringWrapper model) {
		Intent data = new Intent();
		// The position in the adapter list equals the title's position in getCategoryTitle because
		// the models were added in that order.
		int pos = mAdapter.getDataSource().indexOf(model);
		data.putExtra(TAG_CATEGORY_POS, pos);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onDestory();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ugc_classify;
	}

}
