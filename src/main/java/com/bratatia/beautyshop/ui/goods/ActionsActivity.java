/*
 * Hosts a fragment chosen at run time. The fragment's class name comes from the ActionName intent
 * extra; its static newInstance is called with all the intent extras, and the result replaces the
 * root container.
 */
package com.bratatia.beautyshop.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.base.BaseExActivity;

import java.lang.reflect.Method;

public class ActionsActivity extends BaseExActivity {
	public static final String ActionName = "ActionName";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_special_wraper;
	}

	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		String calzzName = getIntent().getStringExtra(ActionName);
		try {
			// The fragment class must expose a static newInstance(Bundle) factory
			Class<?> frgClazz = Class.forName(calzzName);
			Method method = frgClazz.getMethod("newInstance", Bundle.class);
			Fragment frg = (Fragment) method.invoke(null, bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.root, frg).commit();
		} catch (Exception e) {
			throw new RuntimeException("找不到" + calzzName);
		}
	}
}
