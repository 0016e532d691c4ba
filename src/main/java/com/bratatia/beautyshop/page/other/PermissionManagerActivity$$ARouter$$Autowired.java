/*
 * Copies the "permission_type" and "hash_code" intent extras into the activity's matching fields
 * when ARouter injects it. A missing hash code becomes 0.
 */
package com.bratatia.beautyshop.page.other;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class PermissionManagerActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PermissionManagerActivity substitute = (PermissionManagerActivity)target;
    substitute.mPermissionType = substitute.getIntent().getStringExtra("permission_type");
    
    substitute.mOriginHashCode = substitute.getIntent().getIntExtra("hash_code", 0);
    
  }
}
