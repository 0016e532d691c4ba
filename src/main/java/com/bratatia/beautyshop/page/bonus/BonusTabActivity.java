/*
 * Shows the user's bonuses in five tabs, each a BonusListFragment given list type 0 to 4 in tab
 * order. The starting tab comes from the index extra, which ARouter injects during init before the
 * tabs are built.
 */
package com.bratatia.beautyshop.page.bonus;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.bratatia.beautyshop.page.util.TabViewPagerManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bonus/tabs", extras = Constrains.NEED_LOGIN)
public class BonusTabActivity extends BaseActivity{
   @Autowired
   public int index;

   private TabViewPagerManager mTabManager;

   /**
    * index is the tab to open, counted in the tab order below.
    */
   public static void Open(int index) {
      ARouter.getInstance().build("/bonus/tabs").withInt("index", index).navigation();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_bonus_tab;
   }

   @Override
   protected void init(Bundle savedInstanceState) {
      // Must run before initTabs, which reads index; without it the extra is ignored and the first
      // tab opens.
      ARouter.getInstance().inject(this);
      initTabs();
   }

   private void initTabs() {
      mTabManager = new TabViewPagerManager(mHelper, null);
      List<TabViewPagerModel> models = new ArrayList<>();
      models.add(new TabViewPagerModel("未使用", BonusListFragment.class, BonusListFragment.putArgs(0)));
      models.add(new TabViewPagerModel("快过期", BonusListFragment.class, BonusListFragment.putArgs(1)));
      models.add(new TabViewPagerModel("我发出", BonusListFragment.class, BonusListFragment.putArgs(2)));
      models.add(new TabViewPagerModel("已用完", BonusListFragment.class, BonusListFragment.putArgs(3)));
      models.add(new TabViewPagerModel("已过期", BonusListFragment.class, BonusListFragment.putArgs(4)));

      mTabManager.setData(models);
      mTabManager.setCurrentTab(index);

   }

   @Override
   protected void onDestroy() {
      // mTabManager is null if init never ran, so the check guards the release.
      if (mTabManager != null) {
         mTabManager.onDestroy();
      }
      super.onDestroy();
   }
}
