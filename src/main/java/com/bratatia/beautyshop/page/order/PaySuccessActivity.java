/*
 * Runs the pay-success screen on route "/pay/success". Open puts the pay serial and the
 * virtual-order flag as extras, and init injects them into the two fields. It then hosts a
 * PaySuccessFragment built from them in the root container, which supplies all the content.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;

@Route(path = "/pay/success", extras = Constrains.NEED_LOGIN)
public class PaySuccessActivity extends BaseActivity {

    public static void Open(String pay_sn, boolean vOrder) {
        ARouter.getInstance().build("/pay/success")
                .withString("pay_sn", pay_sn)
                .withBoolean("vOrder", vOrder)
                .navigation();
    }

    @Autowired
    public String pay_sn;
    @Autowired
    public boolean vOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_wraper;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Injection has to run before newInstance reads pay_sn and vOrder; without it the fragment
        // gets null and false.
        ARouter.getInstance().inject(this);
        PaySuccessFragment paySuccessFragment = PaySuccessFragment.newInstance(pay_sn, vOrder);
        paySuccessFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.root, paySuccessFragment).commit();
    }
}
