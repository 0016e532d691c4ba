package com.bratatia.beautyshop.page.bonus;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.bonus.util.UploadContactsManager;
import com.bratatia.beautyshop.page.other.WebActivity;

@Route(path = "/bonus/shake",
        extras = Constrains.NEED_LOGIN
)
public class ShakeActivity extends WebActivity {
    private UploadContactsManager mUploadManager;

    public static void Open() {
        ARouter.getInstance().build("/bonus/shake").navigation();
    }

    @Override
    protected String url() {
        return Macro.URL_SHAKE();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Shaking is gated on the contacts upload. On success shaking starts. On error the user is
        // told to grant contacts permission and the activity closes.
        mUploadManager = new UploadContactsManager(this, mHelper, new UploadContactsManager.OnUploadListener() {
            @Override
            public void onSuccess() {
                getWebManager().startShake();
            }

            @Override
            public void onError() {
                ToastEx.show("请授予读取通讯录的权限,以获得更多好友,摇取红包的机会更加多多哦!");
                finish();
            }
        });
        // The check runs 500 ms after init instead of inline.
        mHelper.postDelay(() -> mUploadManager.check()  , 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shaking starts on every resume and stops in onStop, so it runs only while the page is
        // visible.
        getWebManager().startShake();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWebManager().stopShake();
    }

    @Override
    public void onDestroy() {
        // This is null if the activity is destroyed before init created it.
        if (mUploadManager != null)
            mUploadManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected boolean needInjectRouter() {
        return false;
    }

    @Override
    protected String title() {
        return "摇一摇";
    }
}
