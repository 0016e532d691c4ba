package com.prilevel.digger.init;

import android.app.Application;

import java.io.File;

/**
 * Set-up of the video module: the application and the folder where picked or recorded videos and
 * their cover frames are kept.
 */
public final class Digger {
    private static Application sApplication;
    private static File sCacheDir;

    private Digger() {
    }

    public static void init(Application application, File cacheDir) {
        sApplication = application;
        sCacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The video folder given to init, or the app's own cache folder when init has not run.
     */
    public static File getCacheDir() {
        if (sCacheDir == null && sApplication != null) {
            sCacheDir = new File(sApplication.getCacheDir(), "video_cache");
        }
        return sCacheDir;
    }
}
