/*
 * Opens the invite-friends web page through the /invite/invite route, supplying
 * Macro.URL_INVITE_FRIEND() as its url() and returning false from needInjectRouter.
 */
package com.bratatia.beautyshop.page.bonus;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.other.WebActivity;

@Route(path = "/invite/invite", extras = Constrains.NEED_LOGIN)
public class InviteActivity extends WebActivity{


   public static void Open() {
      ARouter.getInstance().build("/invite/invite").navigation();
   }


   @Override
   protected String url() {
      return Macro.URL_INVITE_FRIEND();
   }

   @Override
   protected boolean needInjectRouter() {
      return false;
   }

}
