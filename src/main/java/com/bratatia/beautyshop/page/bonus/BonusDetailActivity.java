/*
 * Shows bonus details in a login-guarded web page. Open passes the address as the "url" route
 * extra, ARouter's @Autowired injection puts it into the url field, and url() hands it to
 * WebActivity.
 */
package com.bratatia.beautyshop.page.bonus;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.page.other.WebActivity;

@Route(path = "/bonus/detail", extras = Constrains.NEED_LOGIN)
public class BonusDetailActivity extends WebActivity {
    /**
     * Public so ARouter's generated injector can assign it; the name must match the "url" key used
     * in Open.
     */
    @Autowired
    public String url;

    public BonusDetailActivity() {}

    public static void Open(String url) {
        ARouter.getInstance()
                .build("/bonus/detail")
                .withString("url", url)
                .navigation();
    }

    @Override
    protected String url() {
        return url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_bonus_detail;
    }
}
