/*
 * Copies the intent's "index" extra (0 when absent) into MainActivity.pageIndex.
 */
package com.bratatia.beautyshop.page.main;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    MainActivity substitute = (MainActivity)target;
    substitute.pageIndex = substitute.getIntent().getIntExtra("index", 0);
  }
}
