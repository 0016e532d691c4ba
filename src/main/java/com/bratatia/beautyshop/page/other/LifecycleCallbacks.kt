/*
 * Records the last resumed activity and whether any activity of the app is started, and reports
 * both to AppApplication.
 */
package com.bratatia.beautyshop.page.other

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.bratatia.beautyshop.app.AppApplication

class LifecycleCallbacks(val app: AppApplication) : Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities that have started and not yet stopped; the app counts as active while this
     * is above zero, e.g. A starts (1), B starts (2), A stops (1) and the app stays active.
     */
    var count = 0

    override fun onActivityResumed(activity: Activity) {
        AppApplication.getInstance().setCurrentActity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        count++
        app.setAppActive(count > 0)
    }

    override fun onActivityStopped(activity: Activity) {
        count--
        app.setAppActive(count > 0)

    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
