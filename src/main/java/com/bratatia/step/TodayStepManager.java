package com.bratatia.step;

import android.app.Application;
import android.content.Intent;

/**
 * Entry point of the step counter. init starts TodayStepService, which counts in the background;
 * the latest count the app has read from the service is kept here (set by MainActivity's timer)
 * for the rest of the app to read.
 */
public class TodayStepManager {
    private static volatile int nowStep;

    public static void init(Application application) {
        try {
            application.startService(new Intent(application, TodayStepService.class));
        } catch (IllegalStateException e) {
            // Android 8+ refuses background starts; the service still starts when MainActivity binds it.
        }
    }

    public static void setNowStep(int step) {
        nowStep = step;
    }

    public static int getNowStep() {
        return nowStep;
    }
}
