/*
 * Routed web page screen. The Open() overloads navigate to the route with title, url and scroll
 * extras. init() injects those extras, builds a WebManager from url() and title(), and then calls
 * initOtherData(). Back presses, activity results and destroy are forwarded to the WebManager.
 * Subclasses can override title(), url(), needInjectRouter() and initOtherData() to supply the
 * page data another way or to add setup.
 */
package com.bratatia.beautyshop.page.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;

@Route(path = "/web/web")
public class WebActivity extends BaseActivity {
    @Autowired
    public String title;

    @Autowired
    public String url;

    @Autowired
    public boolean scroll;

    private WebManager mWebManager;

    public static void Open(String title, String url) {
        Open(title, url, false);
    }

    public static void Open(String title, String url, boolean show_scroll) {
        ARouter.getInstance()
                .build("/web/web")
                .withString("title", title)
                .withString("url", url)
                .withBoolean("scroll", show_scroll)
                .navigation();
    }

    /**
     * Starts the page for a result with request code code, and always with scroll false.
     */
    public static void Open(Activity activity, String title, String url, int code) {
        ARouter.getInstance()
                .build("/web/web")
                .withString("title", title)
                .withString("url", url)
                .withBoolean("scroll", false)
                .navigation(activity, code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    protected WebManager getWebManager() {
        return mWebManager;
    }

    protected String title() {
        return this.title;
    }

    /**
     * Appends the flag as it is, so the url must already carry a query; for example p?id=1 becomes
     * p?id=1&need_scroll=1.
     */
    protected String url() {
        return scroll ? url + "&need_scroll=1" : url;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Must come first, because url() and title() read the injected fields.
        parseData();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // url() is evaluated here once, so the scroll flag only affects the initial load.
        mWebManager = new WebManager(url(), title(), mHelper);

        initOtherData();
    }

    protected void parseData() {
        if (needInjectRouter()) {
            ARouter.getInstance().inject(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The WebManager gets the first claim on back, for example for page history; the screen
        // closes only when it returns false.
        if (!mWebManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // mWebManager is only assigned in init(), so this guard covers a screen destroyed before
        // init() ran.
        if (mWebManager != null) {
            mWebManager.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Subclasses that fill title and url themselves can return false to skip injection.
     */
    protected boolean needInjectRouter() {
        return true;
    }

    protected void initOtherData() {

    }
}
