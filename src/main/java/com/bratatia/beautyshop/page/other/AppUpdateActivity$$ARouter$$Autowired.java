/*
 * Copies the "url" string extra from the target activity's launch intent into its url field; url
 * is null when the extra is absent.
 */
package com.bratatia.beautyshop.page.other;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class AppUpdateActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        AppUpdateActivity substitute = (AppUpdateActivity)target;
        substitute.url = substitute.getIntent().getStringExtra("url");
    }
}
