/*
 * Hosts the current user's bargain list on its own screen. Open navigates to the login-guarded
 * "/bargain/mine" route through ARouter, and init puts a fresh BargainMineFragment into the root
 * container.
 */
package com.bratatia.beautyshop.page.bonus;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;

@Route(path = "/bargain/mine",
		extras = Constrains.NEED_LOGIN)
public class BargainMineActivity extends BaseActivity{
	public BargainMineActivity() {}
	
	public static void Open() {
		ARouter.getInstance()
				.build("/bargain/mine")
				.navigation();
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		BargainMineFragment fragment = BargainMineFragment.newInstance();
		// Sets the fragment's visible hint before the commit, so it starts out flagged as visible.
		fragment.setUserVisibleHint(true);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.root, fragment)
				.commit();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_special_wraper;
	}
}
