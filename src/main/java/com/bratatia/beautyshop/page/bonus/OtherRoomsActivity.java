/*
 * Shows RoomRankFragment full-screen in the shared wrapper layout behind the /bonus/other_rooms
 * route, which, unlike the other bonus routes here, carries no login extra.
 */
package com.bratatia.beautyshop.page.bonus;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;

@Route(path = "/bonus/other_rooms")
public class OtherRoomsActivity extends BaseActivity{

   public static void Open() {
      ARouter.getInstance().build("/bonus/other_rooms").navigation();
   }


   @Override
   protected int getLayoutId() {
      return R.layout.activity_special_wraper;
   }

   @Override
   protected void init(Bundle savedInstanceState) {

      // The fragment is marked user-visible before it is placed, because no pager will set that
      // hint for it.
      RoomRankFragment fragment = RoomRankFragment.newInstance();
      fragment.setUserVisibleHint(true);
      getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
   }
}
