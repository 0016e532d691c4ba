/*
 * When ARouter inject runs, copies the fcode and key string extras from the target activity's
 * launching intent into its public fields of the same names.
 */
package com.bratatia.beautyshop.page.fcode;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class AddFcodeDialogActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    AddFcodeDialogActivity substitute = (AddFcodeDialogActivity)target;
    substitute.fcode = substitute.getIntent().getStringExtra("fcode");
    substitute.key = substitute.getIntent().getStringExtra("key");
  }
}
