/*
 * Sets the target BonusTabActivity's index field from the "index" Intent extra, or 0 when that
 * extra is absent.
 */
package com.bratatia.beautyshop.page.bonus;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class BonusTabActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    BonusTabActivity substitute = (BonusTabActivity)target;
    substitute.index = substitute.getIntent().getIntExtra("index", 0);
  }
}
