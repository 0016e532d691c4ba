package com.bratatia.base;

import android.app.Application;
import android.content.Context;

/**
 * The application base of the base library: keeps the running application so library code
 * (toasts, preferences, images) has a context without being handed one.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
