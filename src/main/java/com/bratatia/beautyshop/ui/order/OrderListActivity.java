/*
 * Shows the order list as five tabs, each an OrderListFragment built with one of the type codes 0,
 * 10, 20, 30 or 40. Open() passes the requested type through AppState.AccountPage, which receives
 * a callback that builds and starts the intent. onCreate reads the type, maps it to a tab index
 * with position(), and selects that tab once the pager has its adapter. A page-change listener
 * keeps mPosition in step with the tab the user selects.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class OrderListActivity extends BaseActivity {

	private int mPosition;

	public static boolean Open(Context context, int type) {
		// AppState.AccountPage decides whether and when this callback runs, and its result is what
		// Open returns.
		return AppState.AccountPage.instance().open(context, OrderListActivity.class, () -> {
			Intent intent = new Intent();
			intent.setClass(context, OrderListActivity.class);
			intent.putExtra("TYPE", type);
			return IntentHelper.OpenIntent(context, intent);
		});
	}

	private void parseData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra defaults to 0, the all-orders tab. Without an intent, mPosition
			// keeps its default of 0.
			int type = intent.getIntExtra("TYPE", 0);
			mPosition = position(type);
		}
	}

	/**
	 * Maps a type code to its tab index in the order the tabs are added: 0→0, 10→1, 20→2, 30→3,
	 * 40→4. Any other code, such as 25, falls through to 0.
	 */
	public int position(int type) {
		int pos = 0;
		switch (type) {
			case 0: {
				pos = 0;
			}
			break;
			case 10: {
				pos = 1;
			}
			break;
			case 20: {
				pos = 2;
			}
			break;
			case 30: {
				pos = 3;
			}
			break;
			case 40: {
				pos = 4;
			}
			break;
		}
		return pos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bsorder_list);
		// Runs before initView so setCurrentItem uses the index taken from the intent.
		parseData();
		initView();
	}

	private void initView() {
		final SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
		// tab相应的viewpger
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
		assert mViewPager != null;
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Tracks the selected tab, replacing the index that came from the intent.
				mPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		FragmentPagerItems pages = new FragmentPagerItems(this);
		// Each type code passed to putArgs matches the code that position() maps to this tab's
		// index.
		pages.add(FragmentPagerItem.of(getString(R.string.order_all), OrderListFragment.class, OrderListFragment.putArgs(0)));
		pages.add(FragmentPagerItem.of(getString(R.string.order_pre_pay), OrderListFragment.class, OrderListFragment.putArgs(10)));
		pages.add(FragmentPagerItem.of(getString(R.string.order_pre_send), OrderListFragment.class, OrderListFragment.putArgs(20)));
		pages.add(FragmentPagerItem.of(getString(R.string.order_sent), OrderListFragment.class, OrderListFragment.putArgs(30)));
		pages.add(FragmentPagerItem.of(getString(R.string.order_received), OrderListFragment.class, OrderListFragment.putArgs(40)));
		FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
		mViewPager.setAdapter(adapter);
		if (smartTabLayout != null) {
			smartTabLayout.setViewPager(mViewPager);
		}
		// Must come after setAdapter, otherwise the pager has no pages to select.
		mViewPager.setCurrentItem(mPosition);
	}

	@Override
	protected boolean shouldFinishWhenHome() {
		return false;
	}
}
