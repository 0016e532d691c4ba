/*
 * Acts as an ARouter interceptor that lets every route through unless its extra equals
 * Constrains.NEED_LOGIN and no user is logged in. In that case it saves the postcard and callback
 * in static fields and opens "/account/login". When LoginCallBackInvoke runs, it resumes the saved
 * navigation if login succeeded or interrupts it otherwise, and it clears both fields either way.
 */
package com.bratatia.beautyshop.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.AppState;

@Interceptor(name = "是否登录拦截器", priority = 1)
public class LoginInterceptor implements IInterceptor {

  /**
   * Being static, these fields hold only one pending navigation, so a second gated route
   * overwrites the first.
   */
  private static InterceptorCallback LoginFromCallBack = null;
  private static Postcard PostCard = null;

  @Override
  public void init(Context context) {
  }

  @Override
  public void process(Postcard postcard, InterceptorCallback callback) {
    if (postcard.getExtra() == Constrains.NEED_LOGIN) {
      // 如果跳转页面的时候 extra 为10000, 说明这个页面需要走一下拦截器, 而下面的方法会把点击的
      // postCard 和 callback 保存起来, 登录成功后重新跳转.否则直接callback.onContinue(postcard),
      // 表示对当前页面不作拦截, 直接跳转.
      if (!AppState.Account.hasLogined()) {
        LoginFromCallBack = callback;
        PostCard = postcard;
        // The callback is left pending here; the route finishes only when LoginCallBackInvoke
        // calls onContinue or onInterrupt.
        ARouter.getInstance().build("/account/login").navigation();
      } else {
        callback.onContinue(postcard);
        LoginFromCallBack = null;
        PostCard = null;
      }
    } else {
      callback.onContinue(postcard);
    }
  }

  /**
   * With nothing saved, this does nothing apart from clearing the fields.
   */
  public static void LoginCallBackInvoke() {
    if (AppState.Account.hasLogined()) {
      if (LoginFromCallBack != null && PostCard != null) {
        LoginFromCallBack.onContinue(PostCard);
      }
    } else {
      if (LoginFromCallBack != null) {
        LoginFromCallBack.onInterrupt(new Exception("user need Login Exception  --- LoginInterceptor"));
      }
    }
    LoginFromCallBack = null;
    PostCard = null;
  }
}
