/*
 * Copies the title, url and scroll extras from a WebActivity's launch intent into its public
 * fields, with scroll defaulting to false; ARouter.inject() runs it.
 */
package com.bratatia.beautyshop.page.other;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class WebActivity$$ARouter$$Autowired implements ISyringe{
  @Override
  public void inject(Object target) {
    WebActivity substitute = (WebActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.scroll = substitute.getIntent().getBooleanExtra("scroll", false);
  }
}
