/*
 * Hosts the app update step. Open routes here with a url. init injects that url, registers on the
 * event bus and passes the url with this activity to AppApplication.updateApp. The page closes
 * itself through onBackPressed when an OnCloseUpdatePage event arrives on the main thread.
 */
package com.bratatia.beautyshop.page.other;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.im.event.OnCloseUpdatePage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/update")
public class AppUpdateActivity extends BaseActivity {

    public static void Open(String url) {
        ARouter.getInstance().build("/app/update")
                .withString("url", url)
                .navigation();
    }

    @Autowired
    public String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_update;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must come before updateApp, because url stays null until the injector runs.
        ARouter.getInstance().inject(this);
        // Registers before the update starts, so a close event posted by the update flow reaches
        // onBusEvent.
        EventBusUtil.register(this);
        AppApplication.getInstance().updateApp(this, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(OnCloseUpdatePage event) {
        onBackPressed();
    }

}
