/*
 * Screen at route /refund/list, carrying the Constrains.NEED_LOGIN route extra, that only hosts a
 * RefundListFragment in R.id.root of a wrapper layout. Open reaches it through ARouter.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.page.block.RefundListFragment;

@Route(path = "/refund/list", extras = Constrains.NEED_LOGIN)
public class RefundListingActivity  extends BaseActivity {
    public static void Open() { ARouter.getInstance().build("/refund/list").navigation(); }
    @Override  protected int  getLayoutId() {return R.layout.activity_special_wraper;}
    @Override  protected void init(Bundle avedInstanceState) {
        RefundListFragment fragment = RefundListFragment.newInstance();
        // Marks the fragment as visible to the user before the transaction is committed.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }
}
