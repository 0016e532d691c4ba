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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    public AppHost(PrintStream out) {
        mOut = out;
    }

    /**
     * From the start to the main screen, logged in by phone through the login-gated orders.
     */
    public static AppHost loggedIn(String mobile) {
        AppHost host = new AppHost(new PrintStream(new java.io.ByteArrayOutputStream(), true));
        host.launch(5000);
        host.step("swipe:id/vp_viewPager");
        host.step("swipe:id/vp_viewPager");
        host.step("tap:id/btn_go");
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
        ShadowActivity.IntentForResult started;
        while ((started = mShadowApp.getNextStartedActivityForResult()) != null) {
            mShadowApp.getNextStartedActivity();
            open(started.intent, started.requestCode, top());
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
        while (ShadowToast.shownToastCount() > mToasts) {
            mToasts++;
            mOut.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (busy) shadowOf(Looper.getMainLooper()).idle();
        return busy;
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
     * back to the top: the screens above it close and it gets the intent through onNewIntent.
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
        for (int i = mStack.size() - 1; i > index; i--) {
            mStack.get(i).activity.finish();
        }
        Screen screen = mStack.get(index);
        mOut.println("[host] back to " + type.getName());
        closeFinished();
        if (screen.resumed) screen.controller.pause();
        screen.controller.newIntent(intent);
        if (!screen.resumed) screen.controller.restart();
        screen.controller.resume();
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
     * Runs one user step and lets the app answer: "tap:id/NAME", "tap:TEXT", "press:id/NAME" or
     * "press:TEXT" (a long press), "type:id/NAME=TEXT" ("id/NAME#N" or "TEXT#N": the N-th shown
     * one), "swipe:id/NAME" (a pager to its next page), "scroll:id/NAME" (a list to its last row;
     * "=ROW" to that row), "pick:FILE" (picks the picture in the
     * gallery the app opened; FILE a path or a URL), "back" or "wait:MILLIS". "{sms:MOBILE}" in a
     * step is the SMS code the shop server sent to that mobile; "{server}" the server's URL.
     */
    public void step(String step) {
        // "{sms:MOBILE}" stands for the code the shop server texted to that mobile, as the user
        // reads it off the phone
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile("\\{sms:(\\d+)}").matcher(step);
        if (sms.find()) step = sms.replaceAll(String.valueOf(HostRunner.server().smsCode(sms.group(1))));
        step = step.replace("{server}", HostRunner.server().url());
        mOut.println("[step] " + step);
        if (step.equals("back")) {
            top().onBackPressed();
        } else if (step.startsWith("clip:")) {
            // text copied in another app; the app reads it when it comes back to the front
            ((android.content.ClipboardManager) mApp.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(android.content.ClipData.newPlainText("text", step.substring(5)));
            return;
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            return;
        } else if (step.startsWith("tap:")) {
            View view = find(step.substring(4));
            if (view == null) throw new IllegalStateException("nothing to tap: " + step);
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
            if (view == null) throw new IllegalStateException("nothing to press: " + step);
            while (!view.isLongClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performLongClick();
        } else if (step.startsWith("scroll:")) {
            // "scroll:id/NAME" to the list's last row, "scroll:id/NAME=ROW" to that row
            String[] target = step.substring(7).split("=");
            View view = find(target[0]);
            if (!(view instanceof RecyclerView)) throw new IllegalStateException("no list: " + step);
            RecyclerView list = (RecyclerView) view;
            // to the last row as a finger drags it there (the list's scroll listeners see it move)
            if (target.length > 1) list.scrollToPosition(Integer.parseInt(target[1]));
            else list.scrollBy(0, 1 << 20);
        } else if (step.startsWith("pick:")) {
            pick(step.substring(5));
        } else if (step.startsWith("swipe:")) {
            View view = find(step.substring(6));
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
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(1000);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * A shown view by "id/NAME", or a shown text view whose text is the given text; "#N" after
     * either takes the N-th shown one.
     */
    public View find(String target) {
        // "id/NAME#N" or "TEXT#N": the N-th shown one (from 1), as in the N-th row of a list
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        final String wanted = nth.matches() ? nth.group(1) : target;
        final int[] left = {nth.matches() ? Integer.parseInt(nth.group(2)) : 1};
        for (View root : roots()) {
            View found;
            if (wanted.startsWith("id/")) {
                int id = mApp.getResources().getIdentifier(wanted.substring(3), "id", mApp.getPackageName());
                found = findShown(root, v -> v.getId() == id && --left[0] == 0);
            } else {
                found = findShown(root, v -> v instanceof TextView && wanted.contentEquals(((TextView) v).getText()) && --left[0] == 0);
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
