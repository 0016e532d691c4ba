/*
 * Reads the int extra index from the target activity's intent into its index field, using 0 when
 * the extra is absent.
 */
package com.bratatia.beautyshop.page.friend;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class FriendActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    FriendActivity substitute = (FriendActivity)target;
    substitute.index = substitute.getIntent().getIntExtra("index", 0);
  }
}
