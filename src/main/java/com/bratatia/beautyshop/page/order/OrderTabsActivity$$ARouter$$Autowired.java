/*
 * Copies the "index" and "vOrder" intent extras into an OrderTabsActivity's public fields; a
 * missing extra gives 0 or false.
 */
package com.bratatia.beautyshop.page.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class OrderTabsActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        OrderTabsActivity substitute = (OrderTabsActivity)target;
        substitute.index = substitute.getIntent().getIntExtra("index", 0);
        substitute.vOrder = substitute.getIntent().getBooleanExtra("vOrder", false);
    }
}
