package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Plays Android's part around the app: opens the launcher Activity, starts each Activity and
 * Service the app asks for, runs the Activity lifecycle and delivers results, grants the
 * permissions the app asks for, idles the main looper and moves the clock on so the app's own
 * delays pass, and tells what the top screen shows. The app's own code does the work.
 */
public class AppHost {
    private static final long STEP_MS = 50;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowApplication mShadowApp = shadowOf(mApp);
    private final List<Screen> mStack = new ArrayList<>();
    private final Set<Object> mHandledRequests = Collections.newSetFromMap(new IdentityHashMap<>());
    private final PrintStream mOut;
    private int mToasts;
    /** The notifications posted, in the order they came (the notification manager keeps no order). */
    private final List<android.app.Notification> mNotifications = new ArrayList<>();
    private final Browser mBrowser;
    private final List<android.util.Pair<android.net.Network, android.net.NetworkInfo>> mNetworksOff = new ArrayList<>();
    /** the active network while the device is offline */
    private android.net.NetworkInfo mActiveOff;
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> mServices = new java.util.HashMap<>();
    private int mStartId;
    /** The last request for a result made to an app outside this one (a gallery, a camera). */
    private Screen mOutside;
    private int mPicked;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        Activity caller;
        boolean resumed;
    }

    /** The run of the app on this JVM's current test. */
    private static AppHost sRunning;

    public AppHost(PrintStream out) {
        mOut = out;
        sRunning = this;
        mBrowser = new Browser(out);
        // the phone is touched, so its windows are in touch mode, where only views focusable in touch
        // mode (text fields) take the focus and the keys
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // the phone has a step detector, as most do
        shadowOf((android.hardware.SensorManager) mApp.getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_DETECTOR));
        // its media player plays any clip it is given (here each lasts a second)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        offerBindings();
    }

    /**
     * A bindService to one of the app's services starts it when the client first asks the binder
     * for its interface, and hands over what its onBind returned.
     */
    private void offerBindings() {
        android.content.pm.ServiceInfo[] services;
        try {
            services = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (services == null) return;
        for (android.content.pm.ServiceInfo info : services) {
            final Intent intent = new Intent().setComponent(new ComponentName(mApp.getPackageName(), info.name));
            mShadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new android.os.Binder() {
                @Override
                public android.os.IInterface queryLocalInterface(String descriptor) {
                    if (!mServices.containsKey(info.name)) {
                        try {
                            mOut.println("[host] bind service " + info.name);
                            mServices.put(info.name, Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create());
                        } catch (ClassNotFoundException e) {
                            return null;
                        }
                    }
                    android.os.IBinder bound = mServices.get(info.name).get().onBind(intent);
                    return bound == null ? null : bound.queryLocalInterface(descriptor);
                }
            });
        }
    }

    /** Starts the app as a new user does: through the guide to the main screen, as a guest. */
    public static AppHost guest() {
        return guest(new PrintStream(new java.io.ByteArrayOutputStream(), true));
    }

    /** {@link #guest()}, with the host's log to the given stream. */
    public static AppHost guest(PrintStream log) {
        AppHost host = new AppHost(log);
        host.launch(5000);
        host.step("swipe:id/vp_viewPager");
        host.step("swipe:id/vp_viewPager");
        host.step("tap:id/btn_go");
        return host;
    }

    /**
     * From the start to the main screen, logged in by phone through the login-gated orders.
     */
    public static AppHost loggedIn(String mobile) {
        AppHost host = guest();
        host.step("tap:我的");
        host.step("tap:id/id_bill_all");
        host.step("type:id/et_phone=" + mobile);
        host.step("tap:id/bt_next");
        host.step("type:id/verifView=" + HostRunner.server().smsCode(mobile));
        host.step("tap:id/btn_login");
        host.step("tap:id/btn_cancel");
        host.step("back");
        org.junit.Assert.assertTrue(com.bratatia.beautyshop.helper.AppState.Account.hasLogined());
        return host;
    }

    /**
     * Opens the Activity the manifest names as launcher and lets the app run for the given time.
     */
    public Activity launch(long millis) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mApp.getPackageName());
        List<ResolveInfo> found = mApp.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = found.get(0);
        main.setComponent(new ComponentName(mApp.getPackageName(), launcher.activityInfo.name));
        open(main, -1, null);
        settle(millis);
        return top();
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).activity;
    }

    /**
     * Lets the app run for the given time on the app's clock.
     */
    public void settle(long millis) {
        long fakeLeft = millis;
        while (true) {
            boolean busy = pump();
            if (fakeLeft <= 0 && !busy) break;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            fakeLeft -= STEP_MS;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (fakeLeft < -60_000) break;
        }
    }

    /**
     * One round of Android's work; true when anything happened.
     */
    private boolean pump() {
        boolean busy = false;
        // background loopers wait for new messages only: a wake-up lets them run what the app's
        // clock has made due
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                new android.os.Handler(looper).post(() -> { });
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = new ArrayList<>();
        for (Screen screen : mStack) windows.add(screen.activity.getWindow().getDecorView());
        busy |= mBrowser.pump(windows);
        ShadowActivity.IntentForResult started;
        while ((started = mShadowApp.getNextStartedActivityForResult()) != null) {
            mShadowApp.getNextStartedActivity();
            open(started.intent, started.requestCode, caller());
            busy = true;
        }
        Intent service;
        while ((service = mShadowApp.getNextStartedService()) != null) {
            startService(service);
            busy = true;
        }
        for (Screen screen : new ArrayList<>(mStack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen.activity).getLastRequestedPermission();
            if (request != null && mHandledRequests.add(request)) {
                mShadowApp.grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                mOut.println("[host] granted " + String.join(", ", request.requestedPermissions));
                screen.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                busy = true;
            }
        }
        busy |= closeFinished();
        // a request on the wire is waited for: its reply comes in real time
        busy |= com.bratatia.beautyshop.helper.OkHttpCreator.getClient().dispatcher().runningCallsCount() > 0;
        List<android.widget.Toast> toasts = mShadowApp.getShownToasts();
        while (toasts.size() > mToasts) {
            // each toast with its own text, in the order shown
            mOut.println("[toast] " + org.robolectric.util.ReflectionHelpers.getField(Shadow.extract(toasts.get(mToasts++)), "text"));
        }
        for (android.app.Notification notification : notifications()) {
            if (mNotifications.stream().anyMatch(n -> n == notification)) continue;
            mNotifications.add(notification);
            android.os.Bundle extras = notification.extras;
            mOut.println("[notification] " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        if (busy) shadowOf(Looper.getMainLooper()).idle();
        return busy;
    }

    /**
     * The screen an Activity was asked for from: the top one, unless it is closing already (a
     * screen that finishes as it hands on, whose follower the one below it asked for).
     */
    private Activity caller() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (!mStack.get(i).activity.isFinishing()) return mStack.get(i).activity;
        }
        return top();
    }

    private void open(Intent intent, int requestCode, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = mApp.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && mApp.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(mApp.getPackageName(), info.activityInfo.name);
            }
        }
        if (component == null || !mApp.getPackageName().equals(component.getPackageName()) && !isOwnClass(component.getClassName())) {
            mOut.println("[host] outside the app: " + intent);
            if (requestCode >= 0 && caller != null) {
                mOutside = new Screen();
                mOutside.intent = intent;
                mOutside.requestCode = requestCode;
                mOutside.caller = caller;
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            mOut.println("[host] no such screen: " + component.getClassName());
            return;
        }
        if (bringToFront(type, intent)) {
            return;
        }
        Screen previous = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (previous != null && previous.resumed) {
            previous.controller.pause();
            previous.resumed = false;
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.caller = caller;
        screen.controller = Robolectric.buildActivity(type, intent);
        screen.activity = screen.controller.get();
        mStack.add(screen);
        mOut.println("[host] open " + type.getName());
        screen.controller.create();
        if (!screen.activity.isFinishing()) {
            screen.controller.start().postCreate(null).resume().visible();
            screen.resumed = true;
        }
        if (previous != null && !previous.activity.isFinishing()) {
            previous.controller.stop();
        }
    }

    /**
     * A singleTask screen already running, or one asked for with FLAG_ACTIVITY_CLEAR_TOP, comes
     * back to the top: the screens above it close and it gets the intent through onNewIntent (a
     * standard screen asked for without FLAG_ACTIVITY_SINGLE_TOP closes too, to open anew).
     */
    private boolean bringToFront(Class<? extends Activity> type, Intent intent) {
        int launchMode;
        try {
            launchMode = mApp.getPackageManager().getActivityInfo(new ComponentName(mApp, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean clearTop = launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int index = -1;
        for (int i = mStack.size() - 1; i >= 0 && index < 0; i--) {
            if (mStack.get(i).activity.getClass() == type && !mStack.get(i).activity.isFinishing()) index = i;
        }
        if (!clearTop || index < 0) return false;
        // a standard screen cleared to without FLAG_ACTIVITY_SINGLE_TOP is finished and made anew
        boolean renew = launchMode == android.content.pm.ActivityInfo.LAUNCH_MULTIPLE
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0;
        for (int i = mStack.size() - 1; i >= (renew ? index : index + 1); i--) {
            mStack.get(i).activity.finish();
        }
        if (renew) {
            closeFinished();
            return false;
        }
        Screen screen = mStack.get(index);
        mOut.println("[host] back to " + type.getName());
        // as on Android, the intent comes first (a resumed screen paused for it), then the screen resumes
        if (screen.resumed) screen.controller.pause();
        screen.controller.newIntent(intent);
        if (screen.resumed) screen.controller.resume();
        closeFinished();
        if (!screen.resumed) screen.controller.restart().resume();
        screen.resumed = true;
        return true;
    }

    private boolean isOwnClass(String name) {
        return name.startsWith("com.bratatia.") || name.startsWith("com.prilevel.") || name.startsWith("com.yalantis.");
    }

    /**
     * Starts the service, or hands the intent to the running one, as Android does; what its
     * onBind returns is what a later bindService connects to.
     */
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            mOut.println("[host] service outside the app: " + intent);
            return;
        }
        org.robolectric.android.controller.ServiceController<? extends Service> running = mServices.get(component.getClassName());
        if (running != null) {
            running.withIntent(intent).startCommand(0, ++mStartId);
            return;
        }
        try {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            mOut.println("[host] start service " + type.getName());
            running = Robolectric.buildService(type, intent).create();
            mServices.put(component.getClassName(), running);
            android.os.IBinder binder = running.get().onBind(intent);
            if (binder != null) {
                mShadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
            }
            running.startCommand(0, ++mStartId);
        } catch (ClassNotFoundException e) {
            mOut.println("[host] no such service: " + component.getClassName());
        }
    }

    /**
     * The end of a test's run, as when the app's process ends: its screens and services are
     * destroyed, which stops what they started (timers, polls, connections).
     */
    static void endRun() {
        AppHost host = sRunning;
        sRunning = null;
        if (host == null) return;
        for (Screen screen : host.mStack) {
            if (!screen.activity.isFinishing()) screen.activity.finish();
        }
        host.closeFinished();
        for (org.robolectric.android.controller.ServiceController<? extends Service> service : host.mServices.values()) {
            service.destroy();
        }
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Screen screen = mStack.get(i);
            if (!screen.activity.isFinishing() && !screen.activity.isDestroyed()) continue;
            boolean wasTop = i == mStack.size() - 1;
            if (!screen.activity.isDestroyed()) {
                if (screen.resumed) screen.controller.pause();
                screen.controller.stop().destroy();
            }
            mStack.remove(i);
            closed = true;
            mOut.println("[host] closed " + screen.activity.getClass().getName());
            if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
                ShadowActivity shadow = shadowOf(screen.activity);
                shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !mStack.isEmpty()) {
                Screen next = mStack.get(mStack.size() - 1);
                if (!next.resumed && !next.activity.isFinishing()) {
                    next.controller.restart().resume();
                    next.resumed = true;
                }
            }
        }
        return closed;
    }

    // ---------------------------------------------------------------- user steps

    /**
     * Runs one user step and lets the app answer: "tap:id/NAME", "tap:TEXT", "tap:TEXT>id/NAME" (the view NAME in the list
     * row showing TEXT), "press:id/NAME" or
     * "press:TEXT" (a long press), "type:id/NAME=TEXT",
     * "swipe:id/NAME" (a pager to its next page), "back", "wait:MILLIS" or "expire" (the shop
     * server ends every session, as when they time out). "{sms:MOBILE}" in a step is the SMS code
     * the shop server sent to that mobile. A tap on a text a web page shows taps that link or
     * button of the page. "push:JSON" is a push message the push server sends to this device,
     * "notification" opens the latest notification, "net:off" and "net:on" take the device's
     * networks away and give them back, "gps:LAT,LNG" is a fix of the phone's GPS, "clip:TEXT" is
     * text put on the clipboard, as copied in another app, "pick:FILE" a picture picked in the
     * gallery, "pickfiles:FILE[,FILE...]" files picked in the system's file picker,
     * "drag:id/LIST=FROM>TO" a long-press drag of a list row, "scroll:id/LIST[=ROW]" a list
     * scrolled to a row, "hold:id/NAME=MILLIS" a finger held down on a view that long. "{server}" in a step is the shop server's address.
     */
    public void step(String step) {
        // "{sms:MOBILE}" stands for the code the shop server texted to that mobile, as the user
        // reads it off the phone
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile("\\{sms:(\\d+)}").matcher(step);
        if (sms.find()) step = sms.replaceAll(String.valueOf(HostRunner.server().smsCode(sms.group(1))));
        // "{server}" is the shop server's address, as the pages and messages it sends name it
        step = step.replace("{server}", HostRunner.server().url());
        mOut.println("[step] " + step);
        if (step.equals("back")) {
            // the back key, down then up, goes to the focused window: a shown dialog's first, else the
            // top screen's, whose own onKeyDown/onKeyUp take it before onBackPressed
            Dialog dialog = ShadowDialog.getLatestDialog();
            android.view.Window.Callback window = dialog != null && dialog.isShowing() ? dialog : top();
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (step.equals("expire")) {
            HostRunner.server().logoutAll();
        } else if (step.startsWith("clip:")) {
            // text copied in another app; the app reads it when it comes back to the front
            ((android.content.ClipboardManager) mApp.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(android.content.ClipData.newPlainText("text", step.substring(5)));
            return;
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            return;
        } else if (step.startsWith("tap:") && step.contains(">id/")) {
            // "tap:TEXT>id/NAME": the view NAME in the list row that shows TEXT
            String[] parts = step.substring(4).split(">");
            View row = find(parts[0]);
            while (row != null && !(row.getParent() instanceof RecyclerView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            int id = mApp.getResources().getIdentifier(parts[1].substring(3), "id", mApp.getPackageName());
            View view = row == null ? null : findShown(row, v -> v.getId() == id);
            if (view == null) throw new IllegalStateException("nothing to tap: " + step);
            view.performClick();
        } else if (step.startsWith("tap:")) {
            View view = find(step.substring(4));
            if (view == null && tapWeb(step.substring(4))) {
                settle(1000);
                return;
            }
            if (view == null) throw new IllegalStateException("nothing to tap: " + step + " on " + describe());
            // a row of a list (a dialog's items) is tapped through its list
            for (View row = view; !row.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    settle(1000);
                    return;
                }
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                // a row of a ListView or GridView is tapped through its list
                if (view.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    settle(1000);
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (step.startsWith("press:")) {
            View view = find(step.substring(6));
            if (view == null) throw new IllegalStateException("nothing to press: " + step + " on " + describe());
            while (!view.isLongClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performLongClick();
        } else if (step.startsWith("hold:")) {
            // "hold:id/NAME=MILLIS": a finger put down on the view, held there that long and lifted
            String target = step.substring(5, step.indexOf('='));
            View view = find(target);
            if (view == null) throw new IllegalStateException("nothing to hold: " + step + " on " + describe());
            long down = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
            view.dispatchTouchEvent(event);
            settle(Long.parseLong(step.substring(step.indexOf('=') + 1)));
            event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 1, 1, 0);
            view.dispatchTouchEvent(event);
        } else if (step.startsWith("pick:")) {
            // "pick:FILE": picks a picture (a path or a URL) in the gallery the app opened
            pick(step.substring(5));
        } else if (step.startsWith("pickfiles:")) {
            // the user picks these files in the system's file picker the app opened
            if (mOutside == null) throw new IllegalStateException("no picker open: " + step);
            String[] paths = step.substring(10).split(",");
            Intent data = new Intent().setData(android.net.Uri.fromFile(new File(paths[0]).getAbsoluteFile()));
            if (paths.length > 1) {
                android.content.ClipData clip = android.content.ClipData.newRawUri(null, data.getData());
                for (int i = 1; i < paths.length; i++) {
                    clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(new File(paths[i]).getAbsoluteFile())));
                }
                data.setClipData(clip);
            }
            Screen picker = mOutside;
            mOutside = null;
            shadowOf(picker.caller).receiveResult(picker.intent, Activity.RESULT_OK, data);
        } else if (step.startsWith("drag:")) {
            // a long press on a row of a list, moved over the rows up or down to another place
            String target = step.substring(5, step.indexOf('='));
            String[] places = step.substring(step.indexOf('=') + 1).split(">");
            drag((RecyclerView) find(target), Integer.parseInt(places[0]), Integer.parseInt(places[1]));
        } else if (step.startsWith("swipe:")) {
            View view = find(step.substring(6));
            // a wheel turns one item back
            if (view instanceof com.bratatia.beautyshop.page.widget.wheel.WheelView) {
                com.bratatia.beautyshop.page.widget.wheel.WheelView wheel = (com.bratatia.beautyshop.page.widget.wheel.WheelView) view;
                wheel.setCurrentItem(wheel.getCurrentItem() - 1);
                settle(1000);
                return;
            }
            if (!(view instanceof android.support.v4.view.ViewPager)) throw new IllegalStateException("no pager: " + step + " on " + describe());
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (step.startsWith("type:")) {
            String target = step.substring(5, step.indexOf('='));
            View view = find(target);
            // a composite field takes the text in its first cell
            if (view instanceof ViewGroup && !(view instanceof EditText)) view = findShown(view, v -> v instanceof EditText);
            if (!(view instanceof EditText)) throw new IllegalStateException("no field: " + step);
            ((EditText) view).setText(step.substring(step.indexOf('=') + 1));
        } else if (step.startsWith("push:")) {
            com.umeng.message.PushAgent.getInstance(mApp).deliver(step.substring(5));
        } else if (step.equals("notification")) {
            List<android.app.Notification> notifications = new ArrayList<>(mNotifications);
            notifications.retainAll(notifications());
            if (notifications.isEmpty()) throw new IllegalStateException("no notification");
            try {
                notifications.get(notifications.size() - 1).contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("gps:")) {
            String[] at = step.substring(4).split(",");
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(at[0]));
            fix.setLongitude(Double.parseDouble(at[1]));
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf((android.location.LocationManager) mApp.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        } else if (step.equals("net:off") || step.equals("net:on")) {
            android.net.ConnectivityManager manager = (android.net.ConnectivityManager) mApp.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            org.robolectric.shadows.ShadowConnectivityManager shadow = shadowOf(manager);
            if (step.equals("net:off")) {
                for (android.net.Network network : manager.getAllNetworks()) {
                    mNetworksOff.add(android.util.Pair.create(network, manager.getNetworkInfo(network)));
                }
                if (manager.getActiveNetworkInfo() != null) mActiveOff = manager.getActiveNetworkInfo();
                shadow.clearAllNetworks();
                shadow.setActiveNetworkInfo(null);
            } else {
                for (android.util.Pair<android.net.Network, android.net.NetworkInfo> network : mNetworksOff) {
                    shadow.addNetwork(network.first, network.second);
                }
                mNetworksOff.clear();
                if (mActiveOff != null) shadow.setActiveNetworkInfo(mActiveOff);
                mActiveOff = null;
            }
            mApp.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.startsWith("scroll:")) {
            // "scroll:id/NAME" to the list's last row, "scroll:id/NAME=ROW" to that row
            String[] target = step.substring(7).split("=");
            View view = find(target[0]);
            if (!(view instanceof RecyclerView)) throw new IllegalStateException("no list: " + step);
            RecyclerView list = (RecyclerView) view;
            // to the last row as a finger drags it there (the list's scroll listeners see it move)
            // (up to a row above the shown ones it drags the list down a screen at a time)
            if (target.length > 1) {
                int row = Integer.parseInt(target[1]);
                android.support.v7.widget.LinearLayoutManager layout = list.getLayoutManager() instanceof android.support.v7.widget.LinearLayoutManager
                        ? (android.support.v7.widget.LinearLayoutManager) list.getLayoutManager() : null;
                if (layout == null || layout.findFirstVisibleItemPosition() <= row) list.scrollToPosition(row);
                for (int i = 0; layout != null && i < 100 && layout.findFirstVisibleItemPosition() > row && list.canScrollVertically(-1); i++) {
                    list.scrollBy(0, -Math.max(1, list.getHeight()));
                }
            } else {
                list.scrollBy(0, 1 << 20);
            }
        } else if (step.startsWith("walk:")) {
            // the step detector reports that many steps
            android.hardware.SensorManager sensors = (android.hardware.SensorManager) mApp.getSystemService(android.content.Context.SENSOR_SERVICE);
            org.robolectric.shadows.ShadowSensorManager shadow = shadowOf(sensors);
            shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_STEP_DETECTOR))
                    .setValues(new float[] {Float.parseFloat(step.substring(5))}).build());
        } else if (step.startsWith("js:") || step.startsWith("link:")) {
            page(step);
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(1000);
    }

    private boolean tapWeb(String text) {
        for (View root : roots()) {
            for (android.webkit.WebView web : Browser.webViews(root, new ArrayList<>())) {
                if (web.isShown() && mBrowser.tap(web, text)) return true;
            }
        }
        return false;
    }

    private List<android.app.Notification> notifications() {
        android.app.NotificationManager manager = (android.app.NotificationManager) mApp.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }


    /**
     * What the shown web page does (no script runs on this host): "js:HANDLER=DATA" calls a
     * handler the app registered on the page's bridge, as the page's script would;
     * "link:URL" is a tap on a link of the page.
     */
    private void page(String step) {
        View web = findShown(top().getWindow().getDecorView(), v -> v instanceof com.bratatia.base.webview.BridgeWebView);
        if (web == null) throw new IllegalStateException("no web page: " + step);
        try {
            if (step.startsWith("link:")) {
                java.lang.reflect.Field listener = web.getClass().getDeclaredField("mListener");
                listener.setAccessible(true);
                ((com.bratatia.base.webview.BridgeWebView.OnShouldOverrideUrlLoading) listener.get(web))
                        .onShouldOverrideUrlLoading((com.tencent.smtt.sdk.WebView) web, step.substring(5));
                return;
            }
            String name = step.substring(3, step.indexOf('='));
            org.json.JSONObject message = new org.json.JSONObject().put("handlerName", name)
                    .put("data", step.substring(step.indexOf('=') + 1)).put("callbackId", "page_" + (++mPageCalls));
            java.lang.reflect.Method handle = web.getClass().getDeclaredMethod("handleMessageFromJs", String.class);
            handle.setAccessible(true);
            handle.invoke(web, message.toString());
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The messages the app has sent to the shown page's script so far.
     */
    public List<String> pageMessages() {
        for (android.webkit.WebView web : Browser.webViews(top().getWindow().getDecorView(), new ArrayList<>())) {
            if (web.isShown()) return mBrowser.sent(web);
        }
        return new ArrayList<>();
    }

    private int mPageCalls;

    /**
     * What the list's ItemTouchHelper does on a long-press drag: the row is picked up (when its
     * callback lets it be dragged), moved one place at a time and let go.
     */
    private void drag(RecyclerView list, int from, int to) {
        android.support.v7.widget.helper.ItemTouchHelper.Callback callback = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof android.support.v7.widget.helper.ItemTouchHelper) {
                try {
                    java.lang.reflect.Field field = android.support.v7.widget.helper.ItemTouchHelper.class.getDeclaredField("mCallback");
                    field.setAccessible(true);
                    callback = (android.support.v7.widget.helper.ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (callback == null) throw new IllegalStateException("no drag in this list");
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(from);
        if (held == null || (callback.getMovementFlags(list, held) >> 16 & 0xff) == 0) {
            mOut.println("[host] row " + from + " does not move");
            return;
        }
        callback.onSelectedChanged(held, android.support.v7.widget.helper.ItemTouchHelper.ACTION_STATE_DRAG);
        for (int at = from; at != to; ) {
            int next = to > at ? at + 1 : at - 1;
            RecyclerView.ViewHolder over = list.findViewHolderForAdapterPosition(next);
            if (over == null || !callback.onMove(list, held, over)) break;
            at = next;
            settle(100);
        }
        callback.clearView(list, held);
        callback.onSelectedChanged(null, android.support.v7.widget.helper.ItemTouchHelper.ACTION_STATE_IDLE);
    }

    /**
     * The user picks a picture in the gallery (or camera) app the app opened for a result: the
     * file (a URL is first saved into the pictures folder) is put in the media store and handed
     * back as its content Uri, whose "_data" column is the file's path.
     */
    private void pick(String source) {
        if (mOutside == null) throw new IllegalStateException("no gallery open to pick from");
        File file = new File(source);
        try {
            if (source.startsWith("http")) {
                File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                file = new File(dir, "picked_" + (mPicked + 1) + ".png");
                try (java.io.InputStream in = new java.net.URL(source).openStream()) {
                    java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        final File picked = file;
        // put in the media store (which also knows its type), as the gallery app has it
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "picked_" + (++mPicked) + "_" + picked.getName());
        String type = java.net.URLConnection.guessContentTypeFromName(picked.getName());
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, type != null ? type : "image/jpeg");
        android.net.Uri uri = mApp.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = mApp.getContentResolver().openOutputStream(uri)) {
            java.nio.file.Files.copy(picked.toPath(), out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(mApp.getContentResolver());
        resolver.setCursor(uri, new MediaRow(picked.getPath()));
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(picked);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        Screen request = mOutside;
        mOutside = null;
        mOut.println("[host] picked " + picked + " as " + uri);
        shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The media store's row of one picture: its "_data" (file path). */
    private static class MediaRow extends org.robolectric.fakes.BaseCursor {
        private final String mPath;
        private int mPosition = -1;

        MediaRow(String path) {
            mPath = path;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean moveToNext() {
            return ++mPosition == 0;
        }

        @Override
        public boolean moveToFirst() {
            mPosition = 0;
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return "_data".equals(column) ? 0 : -1;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            return getColumnIndex(column);
        }

        @Override
        public String getString(int column) {
            return mPath;
        }

        @Override
        public void close() {
            mPosition = -1;
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        android.widget.PopupWindow popup = mShadowApp.getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView().getRootView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * A shown view by "id/NAME", or a shown text view whose text is the given text; "#N" after
     * either picks the N-th such view.
     */
    public View find(String target) {
        // "TARGET#N": the N-th of the shown views that match
        int[] skip = {0};
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*[^ ])#(\\d+)").matcher(target);
        if (nth.matches()) {
            target = nth.group(1);
            skip[0] = Integer.parseInt(nth.group(2)) - 1;
        }
        String wanted = target;
        for (View root : roots()) {
            View found;
            if (wanted.startsWith("id/")) {
                int id = mApp.getResources().getIdentifier(wanted.substring(3), "id", mApp.getPackageName());
                found = findShown(root, v -> v.getId() == id && skip[0]-- == 0);
            } else {
                found = findShown(root, v -> v instanceof TextView && wanted.contentEquals(((TextView) v).getText()) && skip[0]-- == 0);
            }
            if (found != null) return found;
        }
        return null;
    }

    private interface Match {
        boolean test(View view);
    }

    private View findShown(View view, Match match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- what the screen shows

    /**
     * The top screen: its Activity, the texts it shows, and the rows of its lists.
     */
    public String describe() {
        StringBuilder text = new StringBuilder();
        Activity top = top();
        text.append("== screen: ").append(top == null ? "(none)" : top.getClass().getName()).append('\n');
        for (View root : roots()) {
            describe(root, text, "");
        }
        return text.toString();
    }

    private void describe(View view, StringBuilder text, String indent) {
        if (!view.isShown()) return;
        if (view instanceof android.webkit.WebView) {
            mBrowser.describe((android.webkit.WebView) view, text, indent);
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            text.append(indent).append("list ").append(name(list)).append(": ")
                    .append(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()).append(" rows")
                    .append(Boolean.getBoolean("start.log") ? " " + list.getWidth() + "x" + list.getHeight() : "").append('\n');
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                text.append(indent).append("  row: ").append(row)
                        .append(Boolean.getBoolean("start.log") ? " (" + list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName() + " h=" + list.getChildAt(i).getHeight() + ")" : "").append('\n');
            }
            return;
        }
        if (view instanceof com.bratatia.base.webview.BridgeWebView) {
            text.append(indent).append("web ").append(name(view)).append(": ").append(((com.tencent.smtt.sdk.WebView) view).getUrl()).append('\n');
            for (String message : pageMessages()) text.append(indent).append("  to page: ").append(message).append('\n');
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown != null && shown.length() > 0) {
                text.append(indent).append(view instanceof EditText ? "field " : "").append(name(view)).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text, indent);
            }
        }
    }

    private void texts(View view, StringBuilder row) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (row.length() > 0) row.append(" | ");
            row.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), row);
        }
    }

    private String name(View view) {
        if (view.getId() == View.NO_ID) return view.getClass().getSimpleName();
        try {
            return "id/" + mApp.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /**
     * Draws the top screen into a PNG file.
     */
    public void savePng(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
