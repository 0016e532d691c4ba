/*
 * Fills the six routed fields of a SpecialFilterActivity from its intent extras, using false or 0
 * for missing booleans and ints and null for missing strings. These are the fields
 * SpecialFilterActivity redeclares, which hide the parent's fields of the same names.
 */
package com.bratatia.beautyshop.page.block;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class SpecialFilterActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SpecialFilterActivity substitute = (SpecialFilterActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.isSpecial = substitute.getIntent().getBooleanExtra("isSpecial", false);
    substitute.special_id = substitute.getIntent().getIntExtra("special_id", 0);
    substitute.brand_id = substitute.getIntent().getIntExtra("brand_id", 0);
    substitute.hot_id = substitute.getIntent().getIntExtra("hot_id", 0);
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
