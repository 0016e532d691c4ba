/*
 * Lets the user drag items to reorder them: each move swaps two entries in the backing list and
 * tells the view. While a drag is in progress, mEnableShowAdd is false. Both drag callbacks flip
 * that flag and then rebind every DisplayAddItem position, so those rows are redrawn with the new
 * value of enableShowAdd().
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import com.bratatia.beautyshop.page.article.upload.meta.BaseDisplayItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayAddItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelperAdapter;
import com.prilevel.library.MultiStyleAdapter;

import java.util.Collections;
import java.util.List;

public class ArticlePostAdapter extends MultiStyleAdapter<BaseDisplayItem> implements ItemTouchHelperAdapter {
	private boolean mEnableShowAdd = true;
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// The backing list is changed before notifying, so the data matches the view's new order;
		// returning true accepts the move.
		Collections.swap(getDataSource(), fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	public boolean enableShowAdd() {
		return mEnableShowAdd;
	}

	@Override
	public void onDragBegin() {
		mEnableShowAdd = false;
		updateAddHolder();
	}

	@Override
	public void onDragOver() {
		mEnableShowAdd = true;
		updateAddHolder();
	}

	private void updateAddHolder() {
		List<BaseDisplayItem> data = getDataSource();
		for (int i = 0; i < data.size(); ++i) {
			BaseDisplayItem model = data.get(i);
			if (model instanceof DisplayAddItem) {
				notifyItemChanged(i);
			}
		}
	}
}
