/*
 * Drives a main screen with five tabs, each a fragment with an icon and a label, shown in
 * R.id.container. A tab tap goes through AppState.cond_exec, and select_tab then hides the current
 * fragment and shows or adds the chosen one. onCreate registers on the event bus, builds the tabs
 * and sends update and predeposit requests, and onResume sends a topupex request; main-thread
 * @Subscribe handlers get the replies. Bus messages can also switch tabs or refresh the cart
 * badge. Back must be pressed twice within two seconds to finish.
 */
package com.bratatia.beautyshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.UpdateAppManager;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.bonus.BonusDialog;
import com.bratatia.beautyshop.ui.bonus.BonusFragment;
import com.bratatia.beautyshop.ui.bonus.BonusSentFragment;
import com.bratatia.beautyshop.ui.cart.CartFragment;
import com.bratatia.beautyshop.ui.goods.BlockListFragment;
import com.bratatia.beautyshop.ui.goods.DiscoveryFragment;
import com.bratatia.beautyshop.ui.mine.MineFragment;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
{
	private FragmentManager	mFragmentMan;
	private TextView		mCartNumTv;
	/**
	 * Time in milliseconds of the last back press that showed the quit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long 			mKeyTime;
	// tab item
	private static final int TABPOS_MAINFRAGMENT			= 0;
	private static final int TABPOS_DISCOVERYFRAGMENT		= 1;
	private static final int TABPOS_BONUSFRAGMENT			= 2;
	private static final int TABPOS_CARTFRAGMENT			= 3;
	private static final int TABPOS_MINEFRAGMENT			= 4;
	/**
	 * Index of the tab now shown; select_tab compares the target with it and skips the transaction
	 * when both are the same fragment.
	 */
	private int mCurTabpos = TABPOS_MAINFRAGMENT;
	private ArrayList<PriTabItem> mTabItems = new ArrayList<PriTabItem>();

	private BonusDialog				mBonusDialog;
	/**
	 * Uses FLAG_ACTIVITY_CLEAR_TOP and asks for tab 0 through the FRAG_POS extra, returning
	 * whatever IntentHelper.OpenIntent reports.
	 */
	public static boolean Open(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("FRAG_POS", 0);
		return IntentHelper.OpenIntent(context, intent);
	}
	
	/**
	 * Same as Open, except that FRAG_POS carries TABPOS_CARTFRAGMENT (3) and the intent is started
	 * directly.
	 */
	public static void OpenMainCart(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("FRAG_POS", TABPOS_CARTFRAGMENT);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bsmain);
		// register_bus runs before the requests below, whose replies reach this class through its
		// @Subscribe handlers.
		register_bus();
		mBonusDialog = new BonusDialog(this);
		initView(savedInstanceState);
		// 版本更新
		Requestor.system.update(AppApplication.class.hashCode());
		Requestor.Bonus.predeposit(this.hashCode());
		// 业务逻辑用户数据初始化
		AppApplication.getInstance().onAppStart();
		AppApplication.getInstance().enable_push();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A default of -1 means no tab was requested, so only a non-negative FRAG_POS switches
		// tabs.
		int pos = intent.getIntExtra("FRAG_POS", -1);
		if (pos >= 0) {
			switch_fragment(pos);
		}
	}
	
	/**
	 * Links each layout to its tab index and builds mTabItems in TABPOS order with new fragment
	 * instances; initView may swap these for restored ones.
	 */
	private void initTab() {
		RelativeLayout rl_main_tab1 = (RelativeLayout) findViewById(R.id.rl_main_tab1);
		RelativeLayout rl_main_tab2 = (RelativeLayout) findViewById(R.id.rl_main_tab2);
		RelativeLayout rl_main_tab3 = (RelativeLayout) findViewById(R.id.rl_main_tab3);
		RelativeLayout rl_main_tab4 = (RelativeLayout) findViewById(R.id.rl_main_tab4);
		RelativeLayout rl_main_tab5 = (RelativeLayout) findViewById(R.id.rl_main_tab5);
		rl_main_tab1.setOnClickListener(v -> {
			switch_fragment(TABPOS_MAINFRAGMENT);	
		});
		rl_main_tab2.setOnClickListener(v -> {
			switch_fragment(TABPOS_DISCOVERYFRAGMENT);
		});
		rl_main_tab3.setOnClickListener(v -> {
			switch_fragment(TABPOS_BONUSFRAGMENT);
		});
		rl_main_tab4.setOnClickListener(v -> {
			switch_fragment(TABPOS_CARTFRAGMENT);
		});
		rl_main_tab5.setOnClickListener(v -> {
			switch_fragment(TABPOS_MINEFRAGMENT);
		});
		ImageView tab1_iv = (ImageView) rl_main_tab1.findViewById(R.id.iv_main_tab1);
		ImageView tab2_iv = (ImageView) rl_main_tab2.findViewById(R.id.iv_main_tab2);
		ImageView tab3_iv = (ImageView) rl_main_tab3.findViewById(R.id.iv_main_tab3);
		ImageView tab4_iv = (ImageView) rl_main_tab4.findViewById(R.id.iv_main_tab4);
		ImageView tab5_iv = (ImageView) rl_main_tab5.findViewById(R.id.iv_main_tab5);
		TextView tab1_tv = (TextView) rl_main_tab1.findViewById(R.id.tv_main_tab1);
		TextView tab2_tv = (TextView) rl_main_tab2.findViewById(R.id.tv_main_tab2);
		TextView tab3_tv = (TextView) rl_main_tab3.findViewById(R.id.tv_main_tab3);
		TextView tab4_tv = (TextView) rl_main_tab4.findViewById(R.id.tv_main_tab4);
		TextView tab5_tv = (TextView) rl_main_tab5.findViewById(R.id.tv_main_tab5);
		mTabItems.add(new PriTabItem(new BlockListFragment(), tab1_iv, tab1_tv, "BlockListFragment"));				
		mTabItems.add(new PriTabItem(new DiscoveryFragment(),								tab2_iv, tab2_tv, "DiscoveryFragment"));				
		mTabItems.add(new PriTabItem(new BonusFragment(),									tab3_iv, tab3_tv, "BonusFragment"));				
		mTabItems.add(new PriTabItem(new CartFragment(),									tab4_iv, tab4_tv, "CartFragment"));				
		mTabItems.add(new PriTabItem(new MineFragment(), 									tab5_iv, tab5_tv, "MineFragment"));
	}
		
	/**
	 * On a fresh start only the main fragment is added. After recreation, the list is pointed at
	 * the fragments the FragmentManager restored.
	 */
	private void initView(Bundle savedInstanceState) {
		mCartNumTv = (TextView) findViewById(R.id.tv_cart_number_icon);
		mFragmentMan = this.getSupportFragmentManager();
		mBonusDialog = new BonusDialog(this);
		initTab();
		// 应用启动
		if(savedInstanceState == null){
			// 初始化主Fragment
			PriTabItem mainTab = mTabItems.get(TABPOS_MAINFRAGMENT);
			// Only the main fragment is added here. Other tabs are added with their tags when
			// first selected.
			mFragmentMan.beginTransaction().add(R.id.container, mainTab.mFragent, mainTab.mTag).commit();
			select_tab(TABPOS_MAINFRAGMENT);
		}else{
			// 当activity被释放或系统配置改变时Fragment被重新创建
			FragmentTransaction transaction = mFragmentMan.beginTransaction();
			int i = 0;
			// i tracks the tab index. For example, if the cart tab was opened before recreation,
			// findFragmentByTag("CartFragment") returns the restored fragment, which replaces the
			// new one and is hidden here.
			for(PriTabItem item : mTabItems) {
				Fragment restored = mFragmentMan.findFragmentByTag(item.mTag);
				if (restored != null) {
					item.mFragent = restored;
				}
				if (i == TABPOS_MAINFRAGMENT) {
					transaction.show(item.mFragent);
					// mCurTabpos is still 0 at this point, so this call only updates the tab
					// highlights and starts no transaction.
					select_tab(TABPOS_MAINFRAGMENT);
				} else if (item.mFragent.isAdded()) {
					transaction.hide(item.mFragent);
				}
				++i;
			}
			transaction.commit();
		}	
	}
	
	/**
	 * Passes "key_account_login" and the target fragment's class to AppState.cond_exec, which
	 * decides whether the select_tab callback runs.
	 */
	private void switch_fragment(final int pos) {
		AppState.cond_exec(this, "key_account_login", mTabItems.get(pos).mFragent.getClass(), ()->{
			select_tab(pos);
		});
	}
	
	/**
	 * Updates the tab highlights first, then swaps the visible fragment; other tabs are added
	 * under their tag the first time they are chosen.
	 */
	private void select_tab(final int pos){
		// select tab
		int i = 0;
		for(PriTabItem item : mTabItems)
		{
			// The bonus tab is skipped, so its icon and label never change with selection.
			if (i == TABPOS_BONUSFRAGMENT) {
				++ i;
				continue;
			}
			item.mImgView.setSelected(i==pos);
			if (i == pos) {
				item.mTextView.setTextColor(Color.RED);
			} else {
				item.mTextView.setTextColor(getResources().getColor(R.color.primary_black));
			}
			++ i;
		}
		
		Fragment toFrag = mTabItems.get(pos).mFragent;
		Fragment fromFrag = mTabItems.get(mCurTabpos).mFragent;
		if(fromFrag != toFrag){
			FragmentTransaction transaction = mFragmentMan.beginTransaction();
			if(fromFrag == null){
				if (!toFrag.isAdded()) {
					// commitAllowingStateLoss lets switches started by bus events or new intents
					// commit even after state has been saved, at the cost of that state.
					transaction.add(R.id.container, toFrag, mTabItems.get(pos).mTag).commitAllowingStateLoss();
				}else {
					transaction.show(toFrag).commitAllowingStateLoss();
				}				
			}else{
				if(!toFrag.isAdded()){
					transaction.hide(fromFrag).add(R.id.container, toFrag, mTabItems.get(pos).mTag).commitAllowingStateLoss();
				}else{
					transaction.hide(fromFrag).show(toFrag).commitAllowingStateLoss();
				}
			}
			mCurTabpos = pos;
			// Each time the view actually moves to the bonus tab, a type 3 message is posted,
			// tagged with BonusSentFragment's class hash.
			if (pos == TABPOS_BONUSFRAGMENT) {
				post_event(new UIEvent.InnerMessage(3, BonusSentFragment.class.hashCode()));
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			//不允许无声退出
			if (System.currentTimeMillis() - mKeyTime > 2000) {
				mKeyTime =  System.currentTimeMillis();
				String message = getResources().getString(R.string.main_quit_tips);
				ToastEx.show(message);
			}else{
				this.finish();//启动退出流程
			}
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This request runs on every resume, so the bonus dialog can appear each time the screen
		// returns.
		Requestor.Bonus.topupex(hashCode()); // 请求话费返还操作
		FunctorHelper.updateCartNum(mCartNumTv);
	}
	
	@Override
	protected boolean shouldFinishWhenHome() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that no further events reach the handlers during
		// teardown.
		unregister_bus();
		mBonusDialog.dismiss();
		super.onDestroy();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.RBonus.Topupex ret) {
		// The dialog is shown only for a successful reply with a positive count; it is filled
		// after show().
		if(ret.success() && ret.count() > 0) {
			mBonusDialog.setCanceledOnTouchOutside(true);
			mBonusDialog.show();
			mBonusDialog.setBonusContent(ret);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.RBonus.Predeposit ret) {
		if(ret.success()) {
			// 保存奖金总额到Preference
			AndroidKit.setPreference("bonus_amount", ret.total_float());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.Update ret) {
		// Acts only on replies tagged like the request in onCreate; latest() is called before
		// force_update() is checked, and only forced updates open the dialog.
		if(ret.success() && ret.need_handle(AppApplication.class.hashCode())){
			ret.latest();
			if(ret.force_update()) {
				new UpdateAppManager(this, ret).showNoticeDialog(false, true);
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiver(UIEvent.InnerMessage event) {
		// Type 13 refreshes the cart badge whatever the target; every other type is handled only
		// when addressed to MainActivity.
		if(13 == event.event_type()) {
			FunctorHelper.updateCartNum(mCartNumTv);
		}
		else if(event.need_handle(MainActivity.class)){
			switch (event.event_type()) {
			// Posts two messages, then calls select_tab directly without cond_exec. If the tab
			// changes, select_tab posts the type 3 message a second time.
			case 5:
			{
				post_event(new UIEvent.InnerMessage(5, BonusFragment.class.hashCode()));
				post_event(new UIEvent.InnerMessage(3, BonusSentFragment.class.hashCode()));
				select_tab(TABPOS_BONUSFRAGMENT);
			}
				break;

			// Types 7 and 8 also call select_tab directly, opening the discovery or cart tab
			// without cond_exec.
			case 7:
			{
				select_tab(TABPOS_DISCOVERYFRAGMENT);
			}
			break;

			case 8:
			{
				select_tab(TABPOS_CARTFRAGMENT);
			}
			break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Tab 信息
	 */
	private static class PriTabItem{
		/**
		 * Not final, because initView swaps in the fragment restored under mTag after recreation.
		 */
		public Fragment mFragent;
		public ImageView mImgView;
		public TextView mTextView;
		public String mTag;

		public PriTabItem(Fragment fragment, ImageView img, TextView tv, String tag) {
			this.mFragent = fragment;
			this.mImgView = img;
			this.mTextView = tv;
			this.mTag= tag;
		}
	}
}
