/*
 * Copies the "common_id" intent extra into the target activity's mCommonId field, using 0 when the
 * extra is absent.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class EvaluationListActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        EvaluationListActivity t = (EvaluationListActivity) target;
        t.mCommonId = t.getIntent().getIntExtra("common_id", 0); 
    }
}
