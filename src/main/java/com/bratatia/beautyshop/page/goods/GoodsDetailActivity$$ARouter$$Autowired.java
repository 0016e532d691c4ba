/*
 * Copies the goodsId intent extra into the activity's goodsId field, using 0 when the extra is
 * absent.
 */
package com.bratatia.beautyshop.page.goods;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    substitute.goodsId = substitute.getIntent().getIntExtra("goodsId", 0);
  }
}
