/*
 * Copies the "refund_id" int extra from the target activity's launch intent into its mRefundId
 * field, or 0 when the extra is absent.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class RefundStateActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        RefundStateActivity substitute = (RefundStateActivity)target;
        substitute.mRefundId = substitute.getIntent().getIntExtra("refund_id", 0);
    }
}
