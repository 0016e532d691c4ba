/*
 * Copies the six intent extras into a FilterBarBlockListActivity's public fields when ARouter
 * injection runs. Missing booleans default to false, missing ints to 0, and absent strings stay
 * null.
 */
package com.bratatia.beautyshop.page.block;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class FilterBarBlockListActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    FilterBarBlockListActivity substitute = (FilterBarBlockListActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.isSpecial = substitute.getIntent().getBooleanExtra("isSpecial", false);
    substitute.special_id = substitute.getIntent().getIntExtra("special_id", 0);
    substitute.brand_id = substitute.getIntent().getIntExtra("brand_id", 0);
    substitute.hot_id = substitute.getIntent().getIntExtra("hot_id", 0);
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
