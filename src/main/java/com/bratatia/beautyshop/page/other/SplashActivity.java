/*
 * Launch screen that either forwards a customer-service notification tap straight to
 * UnicornService and closes, or shows the splash image and runs the startup flow. The startup flow
 * starts a login-status check and an app-config fetch, waits on a delay, and then asks for
 * storage-write permission through PermissionManagerActivity. The permission result comes back as
 * a PermissionModel event on the bus, tagged with this screen's hashCode. Only then is the article
 * cover asset copied to the cache and the guide or main screen opened.
 */
package com.bratatia.beautyshop.page.other;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.util.BitmapNativeUtil;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.config.SplashManager;
import com.bratatia.beautyshop.helper.FilePathUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.PermissionModel;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.unicorn.UnicornService;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app splash
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bssplash;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        //处理通知消息
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")){
            //跳转到客服
            UnicornService.OpenForNormal(this);
            // Swaps in an empty intent so later reads of getIntent() no longer see the
            // notification extra.
            setIntent(new Intent());
            finish();
        }else{
            //处理启动闪屏
            Glide.get(this).clearMemory();
            SplashManager manager = SplashManager.instance();
            // Shows the downloaded splash image only when one exists; otherwise the layout's own
            // image stays.
            if (manager.hasDownLoadSplash()) {
                mHelper.setImageNoCache(R.id.splash, manager.getSplashFile());
            }

            // Registering here is required so that handle_permission() receives the
            // PermissionModel result posted after the permission request.
            register_bus();

            //启动计时
            startTimer();

            //检查登录状态
            Requestor.Account.loginStatus();

            //获取部分app config
            AppConfiger.INSTANCE.call();
        }
    }

    @Override
    protected void afterSetContentView(Bundle savedInstanceState) {

    }


    /**
     * 点击了返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back, so the user cannot leave the splash before the startup flow ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startTimer() {
        // Calls sleep() after a delay of 3 in the units work_delay uses.
        AppApplication.getInstance().work_delay(this::sleep,3);
    }

    private void sleep() {
        // Hops to the UI thread because the delayed callback may run off the main thread, and
        // starting an activity needs a context on it.
        runOnUiThread(this::needPermission);
    }

    private void needPermission(){
        // Passes this screen's hashCode as a tag so that the result event can be matched back to
        // this screen.
        PermissionManagerActivity.Open(Manifest.permission.WRITE_EXTERNAL_STORAGE,hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_permission(PermissionModel model){
        // needHandle() filters by tag and permission, so results meant for other screens or
        // permissions are ignored.
        if (model.needHandle(hashCode(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            createArticleCover();

            openMain();
        }
    }


    public static void createArticleCover(){
        // Runs on a background worker: it ensures the cache directory exists, then saves the
        // bundled article_cover.png asset there under the same name.
        AppApplication.getInstance().work(()->{
            String path = FilePathUtil.getCachePath();
            IOUtil.createDir(path);
            Bitmap bitmap = BitmapNativeUtil.getFromAsset(AppApplication.getInstance(),"article_cover.png");
            BitmapNativeUtil.save(bitmap,true,new File(path,"article_cover.png"));
        });
    }

    private void openMain() {
        // Opens the guide when it is enabled, otherwise the main screen; the splash then finishes
        // in either case.
        if (FunctorHelper.getGuideEnable()) {
            GuideActivity.Open();
        } else {
            MainActivity.Open();
        }
        finish();
    }

}
