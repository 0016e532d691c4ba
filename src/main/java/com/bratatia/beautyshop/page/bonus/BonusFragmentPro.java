/*
 * Shows the bonus home list from locally built blocks instead of a paged request. onResume asks
 * BonusCaller for index data, shows its top blocks, then fetches the balance and redraws the first
 * block. The toolbar menu opens PdLogsActivity, and room clicks open the share page for that room.
 */
package com.bratatia.beautyshop.page.bonus;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

import retrofit2.Call;

public class BonusFragmentPro extends BlockListFragment{
	public BonusFragmentPro() {}
	
	public static BonusFragmentPro newInstance() {
		return new BonusFragmentPro();
	}

	@Override
	protected Call configApi(int page, int pageSize) {
		// Ends the base class's load cycle at once; there is no network call to return.
		refreshComplete(null);
		return null;
	}
	
	@Override
	protected void makeToolBar() {
		((ToolBarEx) mHelper.getView(R.id.toolBar)).setMenuClickListener(v -> PdLogsActivity.Open());
	}

	@Override
	public void onResume() {
		super.onResume();
		BonusCaller.INSTANCE.callIndex(() -> {
			loadData();
			// Nested so the balance is requested only after the index blocks are shown; item 0 is
			// redrawn with it.
			BonusCaller.INSTANCE.callBonus(() -> updateOne(0));
		});
	}

	private void loadData() {
		handleLocalData(insertBlocksToTop(null, BonusCaller.INSTANCE.bonusBlockTop()));
	}

	@Override
	protected void partialClick(String tag, Object... args) {
		super.partialClick(tag, args);
		switch (tag) {
			case "room_click":
				// A "room_click" must carry the int id at index 1 and the title at index 2, or
				// these casts throw.
				int id = (int) args[1];
				String title = (String) args[2];
				WebActivity.Open(title, Macro.URL_SHARE_BONUS(id));
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bonus_main_ex;
	}

	@Override
	protected boolean needTrackInUserVisibleHint() {
		return false;
	}
}
