/*
 * Pages through one kind of bonus list chosen by the "BonusType" argument. Type 2 loads the sent
 * list; every other type loads the received list, filtered by BonusModel.query_state. putArgs
 * builds that argument bundle.
 */
package com.bratatia.beautyshop.page.bonus;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;

import retrofit2.Call;

public class BonusListFragment extends BlockListFragment {
	private int mBonusType;
	public static Bundle putArgs(int bonusType) {
		Bundle bundle = new Bundle();
		bundle.putInt("BonusType", bonusType);
		return bundle;
	}

	@Override
	protected void initView(Bundle saveInstanceState) {
		// Without arguments mBonusType stays 0. It is read before super.initView so the type is
		// set before the base class can call configApi.
		if(getArguments() != null) {
			mBonusType = getArguments().getInt("BonusType");
		}
		super.initView(saveInstanceState);
	}
	
	@Override
	protected RecyclerView.ItemDecoration configItemDecoration() {
		return new DynamicItemDecoration2(getContext());
	}
	
	@Override
	protected Call configApi(int page, int pageSize) {
		if(mBonusType == 2) { //sent
			// The request is also kept in the base class's mCall.
			return mCall = Requestor.Bonus.send_list(page, pageSize);
		}
		
		String queryState = BonusModel.query_state(mBonusType);
		return mCall = Requestor.Bonus.received_list(queryState, page, pageSize);
	}
}
