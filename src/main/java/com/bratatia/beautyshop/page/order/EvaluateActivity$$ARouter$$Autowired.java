/*
 * On inject, copies the "order_id" int extra into EvaluateActivity.mOrderId, keeping the field's
 * current value when the extra is absent.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class EvaluateActivity$$ARouter$$Autowired implements ISyringe {
    public void inject(Object target) {
        EvaluateActivity substitute = (EvaluateActivity) target;
        substitute.mOrderId = substitute.getIntent().getIntExtra("order_id", substitute.mOrderId) 
;    }
}
