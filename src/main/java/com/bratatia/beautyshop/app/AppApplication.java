/*
 * Sets up libraries and app-wide state when a process starts, then acts as a global holder that
 * the rest of the app reaches through getInstance. init runs in every process, but the video
 * cache, X5, timer, IM, network receiver, lifecycle callbacks and step counter start only in the
 * process named after the package. Shared state includes the DAO session, the main and worker
 * handlers, the cart count, the current activity and the session, push and login managers. The
 * login listener links logout to clearing push receivers and sessions, and onTerminate tears the
 * managers down in a fixed order.
 */
package com.bratatia.beautyshop.app;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.BaseApplication;
import com.bratatia.base.exts.LogExKt;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.base.image.ImageUtil;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.db.DaoMaster;
import com.bratatia.beautyshop.db.DaoSession;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.helper.UpdateAppManager;
import com.bratatia.beautyshop.im.IMManager;
import com.bratatia.beautyshop.im.page.session.NetWorkStateReceiver;
import com.bratatia.beautyshop.im.page.session.SessionManager;
import com.bratatia.beautyshop.im.page.session.SessionModel;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.LoginManager;
import com.bratatia.beautyshop.model.OnLoginListener;
import com.bratatia.beautyshop.page.bonus.BonusCaller;
import com.bratatia.beautyshop.page.other.LifecycleCallbacks;
import com.bratatia.beautyshop.page.unicorn.UnicornUtil;
import com.bratatia.beautyshop.push.PushManager;
import com.bratatia.step.TodayStepManager;
import com.prilevel.digger.init.Digger;
import com.prilevel.library.MultiStyleAdapter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class AppApplication extends BaseApplication {

    private boolean mShowArticleAddTip = true;
    /**
     * Assigned in init, so getInstance returns null until onCreate has run.
     */
    private static AppApplication instance;
    private DaoSession mSession;
    private int mCartNum;
    private Handler mMainHandler;
    private UpdateAppManager mUpdater;
    private Handler mWorkerHandler;
    private int mCurMainTabIndex;
    private WeakReference<Activity> mCurrentActivity;
    private HandlerThread mTrdWorker;
    /**
     * One-way flag: true from construction until setAppNotJustStarted is called, and nothing sets
     * it back.
     */
    private boolean mIsJustStarted = true;
    private NetWorkStateReceiver mReceiver;
    /**
     * These three managers are built with the object, so they exist before init and before the
     * login listener is attached.
     */
    private SessionManager mSessionManager = new SessionManager();
    private PushManager mPushManger = new PushManager();
    private LoginManager mLoginManager = new LoginManager();
    private boolean isAppActive = false;

    public static AppApplication getInstance() {
        return instance;
    }

    // Handle initialization of all third-party SDKs, initialize Process-related
    // manager instances
    @Override
    public void onCreate() {
        strictModeConfig();
        super.onCreate();
        init();
    }

    private void init() {
        // Assigned before any other setup, so code reached from init that calls getInstance gets
        // this object.
        instance = this;
        AndroidKit.onApplicationCreate(this);
        Log.d("AppOnCreated", AndroidKit.getProcessName() + "---->[start]:-HashCode:" + hashCode());

        // Macro.debugMode decides whether the lambda runs. The lambda restores the saved "IP"
        // preference, which defaults to 0, and turns on adapter debugging.
        Macro.debugMode(() -> {
            Macro.setIp(AndroidKit.getIntPreference("IP", 0));
            MultiStyleAdapter.setDebug(true);
        });

        initLoginManager();
        // Creates mWorkerHandler and mMainHandler, which work, work_delay and execute_main post
        // to. Calling those before init would hit a null handler.
        initWorkThread();
        mPushManger.init();
        initDataBase();
        // Other processes skip this block, but crash reporting, routing and Unicorn below still
        // start in every process.
        if (AndroidKit.getProcessName().equals("com.bratatia.beautyshop")) {
            Digger.init(this, new File(IOUtil.ROOT_PATH + "/xmmz/video_cache/"));
            initCompileJelly();
            configX5();
            configTimer();
            IMManager.INSTANCE.init(this);
            initReceiver();
            registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
            TodayStepManager.init(this);
        }

        initCrashReport();
        initRouter();
        UnicornUtil.init(this);
        Log.d("AppOnCreated", AndroidKit.getProcessName() + "---->[over]:-HashCode:" + hashCode());
    }

    private void initLoginManager() {
        // Both login and logout drop the push receiver kept for the given id. Only logout also
        // clears the cached sessions.
        mLoginManager.setListener(new OnLoginListener() {
            @Override
            public void login(int id) {
                mPushManger.delPreReceiver(id);
            }

            @Override
            public void logout(int id) {
                mPushManger.delPreReceiver(id);
                getSessionManager().clear();
            }
        });
    }

    public boolean isAppActive() {
        return isAppActive;
    }

    public void setAppActive(boolean active) {
        isAppActive = active;
    }

    private void initReceiver() {
        mReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, filter);
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load before any setup in
        // init touches them.
        MultiDex.install(this);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide release its image memory first, then asks the VM for a collection.
        ImageUtil.getGlide(this, null, null).onLowMemory();
        System.gc();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed through unchanged, so Glide chooses how much to free.
        ImageUtil.getGlide(this, null, null).onTrimMemory(level);
        System.gc();
    }

    public boolean isAppJustStarted() {
        return mIsJustStarted;
    }

    public void setAppNotJustStarted() {
        mIsJustStarted = false;
    }

    private void configTimer() {
        TimerCounter.start();
    }

    private void configX5() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogExKt.log("X5_CORE", "load:" + b);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    private void initRouter() {
        ARouter.init(this);
    }

    private void initWorkThread() {
        mMainHandler = new Handler(getMainLooper());
        // A single background thread, so tasks given to work and work_delay run one at a time in
        // the order they were posted.
        mTrdWorker = new HandlerThread("Push-worker");
        mTrdWorker.start();
        mWorkerHandler = new Handler(mTrdWorker.getLooper());
    }

    private void initDataBase() {
        // Opens or creates the "xmmz-db" database on the main thread during startup. The one
        // session is then shared through getDaoSession.
        DaoMaster.DevOpenHelper helper =
            new DaoMaster.DevOpenHelper(this, "xmmz-db");
        Database database = helper.getWritableDb();
        mSession = new DaoMaster(database).newSession();
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initCompileJelly() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    public void updateApp(Context context, String downloadUrl) {
        // Each call replaces the previous updater, so only the most recent one is still
        // referenced.
        mUpdater = new UpdateAppManager(context, downloadUrl);
        mUpdater.update();
    }

    public void work(Runnable task) {
        mWorkerHandler.post(task);
    }

    /**
     * Converts seconds to milliseconds, so 3 becomes a 3000 ms delay. Because the multiply is done
     * in int, values above 2147483 overflow.
     */
    public void work_delay(Runnable task, int second) {
        mWorkerHandler.postDelayed(task, second * 1000);
    }

    public void startPush() {
        mPushManger.startPush();
    }

    public DaoSession getDaoSession() {
        return mSession;
    }

    public void setCopyInfo(String info) {
        AndroidKit.setPreference("copy_info", info);
    }

    public boolean equalCopyInfo(String info) {
        // Returns false if either the stored or the given value is null or empty, so two empty
        // strings never match. Otherwise it is an exact string comparison.
        String ret = AndroidKit.getStringPreference("copy_info", null);
        if (TextUtils.isEmpty(ret) || TextUtils.isEmpty(info)) {
            return false;
        }
        return ret.equals(info);
    }

    public void execute_main(int second, Runnable task) {
        // Same seconds-to-milliseconds conversion as work_delay, but the task runs on the main
        // looper. For example, 2 gives a 2000 ms delay.
        mMainHandler.postDelayed(task, second * 1000);
    }

    public String cash_title() {
        return "预存款";
    }

    public int getCartNum() {
        return mCartNum;
    }

    public void setCartNum(int num) {
        mCartNum = num;
    }

    public boolean showArticleTip() {
        return mShowArticleAddTip;
    }

    public void setShowArticleTip(boolean show) {
        mShowArticleAddTip = show;
    }

    public void setCurMainTab(int tab) {
        mCurMainTabIndex = tab;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public List<SessionModel> sessions() {
        return mSessionManager.sessions();
    }

    public boolean forbid(String senderId, String sessionType) {
        return mSessionManager.forbid(senderId, sessionType);
    }

    /**
     * Passes the count through from the session manager. This class keeps no unread state of its
     * own.
     */
    public int unReadSessionCount(){
        return mSessionManager.unReadNum();
    }

    @Nullable public SessionModel getSession(String sessionId, int sessionType) {
        return mSessionManager.getSession(sessionId, sessionType);
    }

    /**
     * Static, but reads the field through getInstance. It returns null until setCurrentActity is
     * first called, and the reference itself can give null once the activity has been collected.
     */
    @Nullable public static WeakReference<Activity> getCurrentActity() {
        return getInstance().mCurrentActivity;
    }

    public void setCurrentActity(Activity curruntActity) {
        // Wraps the activity in a new weak reference each time, so the application does not keep a
        // finished activity alive.
        mCurrentActivity = new WeakReference<>(curruntActity);
    }

    /**
     * Releases resources in this order: global singletons, push, then the worker thread. quit
     * drops any worker tasks still queued. After that come sessions, login, the receiver,
     * AndroidKit and the timer, with the base class last.
     */
    @Override public void onTerminate() {
        AppConfiger.INSTANCE.onDestroy();
        BonusCaller.INSTANCE.onDestroy();
        mPushManger.onDestroy();
        mTrdWorker.quit();
        mSessionManager.onDestroy();
        mLoginManager.onDestroy();
        unregisterReceiver(mReceiver);
        AndroidKit.onApplicationTerminate();
        TimerCounter.stop();
        super.onTerminate();
    }

    private void strictModeConfig() {
    }
}
