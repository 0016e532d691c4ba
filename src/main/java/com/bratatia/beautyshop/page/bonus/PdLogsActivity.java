/*
 * Opens the income and expense log behind the /account/pdlogs route by placing a PdLogFragment
 * into the root container of the wrapper layout.
 */
package com.bratatia.beautyshop.page.bonus;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;

@Route(path = "/account/pdlogs", extras = Constrains.NEED_LOGIN)
public class PdLogsActivity extends BaseActivity{

   public static void Open() {
      ARouter.getInstance().build("/account/pdlogs").navigation();
   }


   @Override
   protected int getLayoutId() {
      return R.layout.activity_special_wraper;
   }

   @Override
   protected void init(Bundle savedInstanceState) {
      PdLogFragment fragment = PdLogFragment.newInstance();
      // Marked visible before committing, because this single fragment is shown directly and not
      // inside a pager.
      fragment.setUserVisibleHint(true);
      getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
   }
}
