/*
 * Copies the order_sn, rec_id and goods_num intent extras into the activity's fields. Absent ints
 * become 0 and an absent order_sn gives null.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class RefundShipActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    RefundShipActivity substitute = (RefundShipActivity)target;
    substitute.mOrderSn = substitute.getIntent().getStringExtra("order_sn");
    substitute.mRecId = substitute.getIntent().getIntExtra("rec_id", 0);
    substitute.mGoodsNum = substitute.getIntent().getIntExtra("goods_num", 0);
  }
}
