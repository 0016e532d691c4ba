/*
 * Fills a PaySuccessActivity's pay_sn and vOrder from the intent extras of the same names; vOrder
 * is false when its extra is missing.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class PaySuccessActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PaySuccessActivity substitute = (PaySuccessActivity)target;
    substitute.pay_sn = substitute.getIntent().getStringExtra("pay_sn");
    substitute.vOrder = substitute.getIntent().getBooleanExtra("vOrder", false);
  }
}
