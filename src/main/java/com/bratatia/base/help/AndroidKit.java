package com.bratatia.base.help;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;

import com.bratatia.base.BaseApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Application-wide helpers on the application context: one preference store, the process,
 * version and manifest meta-data, network state. onApplicationCreate must run first thing in the
 * application's onCreate.
 */
public final class AndroidKit {
    /**
     * The one preference file of the app (Preference delegates share it).
     */
    public static final String PREFERENCE_NAME = "android_kit";

    private static Context sContext;

    private AndroidKit() {
    }

    public static void onApplicationCreate(Application application) {
        sContext = application.getApplicationContext();
    }

    /**
     * The application is going away: drops the context it kept.
     */
    public static void onApplicationTerminate() {
        sContext = null;
    }

    public static Context getContext() {
        return sContext != null ? sContext : BaseApplication.getContext();
    }

    public static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public static boolean getBoolPreference(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public static int getIntPreference(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public static long getLongPreference(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public static void setPreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setPreference(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setPreference(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The name of the process this runs in (the package name for the main process).
     */
    public static String getProcessName() {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return readCmdline(pid);
    }

    private static String readCmdline(int pid) {
        try (InputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int n = in.read(buffer);
            int end = 0;
            while (end < n && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8").trim();
        } catch (IOException e) {
            return getContext().getPackageName();
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A manifest &lt;meta-data&gt; value of the application, as text; null when there is none.
     */
    public static String getMeta(String key) {
        Context context = getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data == null) {
                return null;
            }
            Object value = data.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }
}
