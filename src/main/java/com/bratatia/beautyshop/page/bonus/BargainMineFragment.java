/*
 * Lists the user's bargains by paging through Requestor.Bargain.mine, while the block-list base
 * class does the loading and drawing.
 */
package com.bratatia.beautyshop.page.bonus;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.block.BlockListFragment;

import retrofit2.Call;

public class BargainMineFragment extends BlockListFragment {

	public BargainMineFragment(){ }

	public static BargainMineFragment newInstance(){
		return new BargainMineFragment();
	}

	@Override
	protected String title() {
		return "我的砍价";
	}

	@Override
	protected Call configApi(int page, int pageSize) {
		return Requestor.Bargain.mine(page);
	}

	@Override
	protected boolean needTrackInUserVisibleHint() {
		return false;
	}
}
