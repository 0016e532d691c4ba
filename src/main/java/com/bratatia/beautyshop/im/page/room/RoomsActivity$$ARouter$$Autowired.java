/*
 * Copies the "rooms" and "type" string extras of a RoomsActivity's launching Intent into its
 * public fields of the same names.
 */
package com.bratatia.beautyshop.im.page.room;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class RoomsActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RoomsActivity substitute = (RoomsActivity)target;
    substitute.rooms = substitute.getIntent().getStringExtra("rooms");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
