package com.bratatia.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Counts the day's steps from the phone's step sensor and keeps a record list per day.
 * <p>
 * The cumulative step counter (TYPE_STEP_COUNTER, steps since boot) is used where the phone has
 * one, else the step detector (TYPE_STEP_DETECTOR, one event per step). The count starts again at
 * 0 each day. Each day's records are stored in SharedPreferences under the day ("yyyy-MM-dd") as a
 * JSON array of {@link TodayStepData}; the last record is updated as steps come in and a new one is
 * started every {@link #RECORD_INTERVAL} ms, so the list traces the day. Clients bind the service
 * and read the list through {@link ISportStepInterface}.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private static final String PREFS = "today_step";
    private static final String KEY_DATE = "_date";
    private static final String KEY_STEP = "_step";
    private static final String KEY_COUNTER = "_counter";
    private static final String KEY_BOOT = "_boot";
    private static final long RECORD_INTERVAL = 10 * 60 * 1000L;
    private static final long BOOT_TOLERANCE = 10 * 1000L;

    private final Gson gson = new Gson();
    private SharedPreferences prefs;
    private SensorManager sensorManager;

    /** The day being counted and its steps so far. */
    private String date;
    private long steps;
    /** The last TYPE_STEP_COUNTER value taken into account, or -1; and the boot it belongs to. */
    private long lastCounter;
    private long bootTime;
    /** Whether a TYPE_STEP_COUNTER reading was already taken in this process (same boot by then). */
    private boolean counterSeen;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public String getTodaySportStepArrayByDate(String day) {
            synchronized (TodayStepService.this) {
                rollOver();
                return prefs.getString(day, "[]");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        date = prefs.getString(KEY_DATE, today());
        steps = prefs.getLong(KEY_STEP, 0);
        lastCounter = prefs.getLong(KEY_COUNTER, -1);
        bootTime = prefs.getLong(KEY_BOOT, 0);
        rollOver();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor == null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        rollOver();
        long added;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            long counter = (long) event.values[0];
            long boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            boolean sameBoot = counterSeen || Math.abs(boot - bootTime) < BOOT_TOLERANCE;
            counterSeen = true;
            if (lastCounter < 0) {
                added = 0;                       // first reading ever: only a baseline
            } else if (!sameBoot || counter < lastCounter) {
                added = counter;                 // rebooted: the counter started again at 0
            } else {
                added = counter - lastCounter;
            }
            lastCounter = counter;
            bootTime = boot;
        } else {
            added = event.values.length > 0 ? (long) event.values[0] : 1;
        }
        steps += added;
        save();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** A new day starts again at 0 steps. */
    private void rollOver() {
        String now = today();
        if (!now.equals(date)) {
            date = now;
            steps = 0;
            save();
        }
    }

    /** Stores the running state and today's record list. */
    private void save() {
        long now = System.currentTimeMillis();
        List<TodayStepData> records = gson.fromJson(prefs.getString(date, "[]"),
                new TypeToken<List<TodayStepData>>() {}.getType());
        if (records == null) records = new ArrayList<>();
        TodayStepData last = records.isEmpty() ? null : records.get(records.size() - 1);
        if (last != null && now - last.getDate() < RECORD_INTERVAL) {
            last.update(now, steps);
        } else {
            records.add(new TodayStepData(date, now, steps));
        }
        prefs.edit()
                .putString(KEY_DATE, date)
                .putLong(KEY_STEP, steps)
                .putLong(KEY_COUNTER, lastCounter)
                .putLong(KEY_BOOT, bootTime)
                .putString(date, gson.toJson(records))
                .apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
