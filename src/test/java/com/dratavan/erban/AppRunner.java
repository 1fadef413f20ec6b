package com.dratavan.erban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubs.server.StubServer;

/**
 * Runs the app in Robolectric as Android would: starts the backend stand-in (stubs/server),
 * lets Robolectric create the manifest's Application, launches the manifest's launcher activity
 * (or the activity named by --activity, with --extra values, as a notification or a link would),
 * runs the main looper until the app is quiet, then prints the resumed activity and the text on
 * screen and saves a PNG of the screen (Robolectric's native graphics) to target/app-screen.png.
 * <pre>
 *   AppRunner [--activity=com.dratavan.erban.MainActivity] [--extra=key=value ...]
 *             (typed extras: --extra=key:int=1, :long, :bool, :double)
 * </pre>
 * Activities the app starts are launched in turn (an emulated task: the one below is paused and
 * stopped, a finished one destroyed, singleTask/singleTop get onNewIntent). A launch by
 * --activity finds the app as a notification or a link would: installed, the privacy prompt
 * accepted earlier, so the SDKs start as XChatApplication starts them then.
 * <p>
 * Tests drive the app with the same {@link Driver}.
 */
public final class AppRunner {

    static final String PROP_ACTIVITY = "apprunner.activity";
    static final String PROP_EXTRAS = "apprunner.extras";

    private AppRunner() {
    }

    public static void main(String[] args) throws IOException {
        List<String> extras = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--activity=")) {
                System.setProperty(PROP_ACTIVITY, arg.substring("--activity=".length()));
            } else if (arg.startsWith("--extra=")) {
                extras.add(arg.substring("--extra=".length()));
            } else {
                System.err.println("unknown argument " + arg
                        + "; usage: AppRunner [--activity=CLASS] [--extra=key[:int|:long|:bool|:double]=value ...]");
                System.exit(2);
            }
        }
        System.setProperty(PROP_EXTRAS, String.join("\n", extras));

        StubServer server = StubServer.start();
        System.setProperty("app.server", server.baseUrl());
        System.out.println("stub server: " + server.baseUrl());
        Result result = JUnitCore.runClasses(Run.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run itself, inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Driver driver = new Driver();
            String activity = System.getProperty(PROP_ACTIVITY, "");
            if (activity.isEmpty()) {
                driver.launch(driver.launcherIntent());
            } else {
                // an earlier start accepted the privacy prompt: the app starts its SDKs at once
                SharedPreferenceUtils.put("show_privacy_agreement", false);
                ((XChatApplication) RuntimeEnvironment.getApplication()).initSdks();
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
                for (String extra : System.getProperty(PROP_EXTRAS, "").split("\n")) {
                    if (!extra.isEmpty()) {
                        putExtra(intent, extra);
                    }
                }
                driver.launch(intent);
            }
            driver.settle();
            Activity resumed = driver.resumed();
            System.out.println("resumed activity: " + (resumed == null ? "none" : resumed.getClass().getName()));
            System.out.println("text on screen:");
            for (String line : driver.screenText()) {
                System.out.println("  " + line);
            }
            File png = new File("target/app-screen.png");
            driver.screenshot(png);
            System.out.println("screen: " + png.getAbsolutePath());
        }
    }

    /** key=value, key:int=1, key:long=1, key:bool=true, key:double=1.5 */
    static void putExtra(Intent intent, String extra) {
        int eq = extra.indexOf('=');
        if (eq < 0) {
            throw new IllegalArgumentException("extra must be key=value: " + extra);
        }
        String key = extra.substring(0, eq);
        String value = extra.substring(eq + 1);
        int colon = key.lastIndexOf(':');
        String type = colon < 0 ? "string" : key.substring(colon + 1);
        key = colon < 0 ? key : key.substring(0, colon);
        switch (type) {
            case "int":
                intent.putExtra(key, Integer.parseInt(value));
                break;
            case "long":
                intent.putExtra(key, Long.parseLong(value));
                break;
            case "bool":
                intent.putExtra(key, Boolean.parseBoolean(value));
                break;
            case "double":
                intent.putExtra(key, Double.parseDouble(value));
                break;
            case "string":
                intent.putExtra(key, value);
                break;
            default:
                throw new IllegalArgumentException("unknown extra type " + type);
        }
    }

    /**
     * An emulated task: launches activities as the app starts them, runs the main looper with the
     * clock following real time, and reads the screen.
     */
    public static final class Driver {

        /** Quiet time after the last launch or finish before the app counts as settled. */
        private static final long QUIET_MILLIS = 2000;
        private static final long MAX_MILLIS = 30000;
        private static final long STEP_MILLIS = 50;

        private final Application app = RuntimeEnvironment.getApplication();
        private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
        /** Which started intents are launched; the others stay recorded, for a test to read. */
        private Predicate<Intent> follow = intent -> true;
        private final List<Intent> notFollowed = new ArrayList<>();
        private final List<Class<?>> launched = new ArrayList<>();

        public Driver follow(Predicate<Intent> follow) {
            this.follow = follow;
            return this;
        }

        /** The manifest's MAIN/LAUNCHER activity. */
        public Intent launcherIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }

        /** Starts the activity of the intent on top of the task, as startActivity would. */
        @SuppressWarnings("unchecked")
        public Activity launch(Intent intent) throws ClassNotFoundException {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("started outside the app: " + intent);
                    notFollowed.add(intent);
                    return null;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent = new Intent(intent).setComponent(component);
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            int mode = launchMode(component);
            ActivityController<? extends Activity> top = top();
            if (mode != ActivityInfo.LAUNCH_MULTIPLE) {
                for (int i = task.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> existing = task.get(i);
                    if (existing.get().getClass() == type && (mode != ActivityInfo.LAUNCH_SINGLE_TOP || existing == top)) {
                        // singleTask clears what is above it; both then get the intent
                        while (top() != existing) {
                            ActivityController<? extends Activity> above = task.remove(task.size() - 1);
                            above.pause().stop().destroy();
                        }
                        existing.newIntent(intent);
                        if (existing != top) {
                            existing.restart();
                        }
                        existing.resume();
                        return existing.get();
                    }
                }
            }
            if (top != null) {
                top.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            task.add(controller);
            launched.add(type);
            if (top != null && !top.get().isFinishing()) {
                top.stop();
            }
            return controller.get();
        }

        private int launchMode(ComponentName component) {
            try {
                return app.getPackageManager().getActivityInfo(component, 0).launchMode;
            } catch (PackageManager.NameNotFoundException e) {
                return ActivityInfo.LAUNCH_MULTIPLE;
            }
        }

        private ActivityController<? extends Activity> top() {
            return task.isEmpty() ? null : task.get(task.size() - 1);
        }

        /**
         * Ends the task, top first, as the app's process ends: the activities' requests and
         * EventBus subscriptions end with the test (the main looper and EventBus outlive it).
         */
        public void end() {
            if (top() != null) {
                top().pause().stop();
            }
            while (!task.isEmpty()) {
                task.remove(task.size() - 1).destroy();
            }
        }

        /** The resumed activity (the top of the task), or null. */
        public Activity resumed() {
            ActivityController<? extends Activity> top = top();
            return top == null ? null : top.get();
        }

        /** The activity classes launched so far, in order. */
        public List<Class<?>> launched() {
            return launched;
        }

        /** Intents the app started that were not launched (see follow). */
        public List<Intent> notFollowed() {
            return notFollowed;
        }

        /**
         * Runs the main looper (its clock following real time, so timers and animations run)
         * and launches / finishes activities as the app asks, until nothing has changed for a
         * while (or at most 30 s).
         */
        public void settle() throws Exception {
            long start = System.currentTimeMillis();
            long lastChange = start;
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
                if (step()) {
                    lastChange = System.currentTimeMillis();
                }
                long now = System.currentTimeMillis();
                if (now - lastChange >= QUIET_MILLIS || now - start >= MAX_MILLIS) {
                    return;
                }
                Thread.sleep(STEP_MILLIS);
            }
        }

        /** Launches what was started and removes what finished; true when anything changed. */
        private boolean step() throws ClassNotFoundException {
            boolean changed = false;
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (follow.test(started)) {
                    launch(started);
                } else {
                    notFollowed.add(started);
                }
                changed = true;
            }
            for (int i = task.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = task.get(i);
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    boolean wasTop = controller == top();
                    task.remove(i);
                    controller.pause().stop().destroy();
                    ActivityController<? extends Activity> below = top();
                    if (wasTop && below != null) {
                        below.restart().resume();
                    }
                    changed = true;
                }
            }
            return changed;
        }

        /**
         * The windows on screen, bottom first as the window manager stacks them: activities,
         * then the dialogs and popups over them (each kind in the order it was added).
         */
        public List<View> windows() {
            List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
            List<View> shown = new ArrayList<>();
            for (View view : views) {
                if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
                    shown.add(view);
                }
            }
            shown.sort(Comparator.comparingInt(Driver::layer));
            return shown;
        }

        private static int layer(View window) {
            int type = windowType(window);
            if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                return 0;
            }
            if (type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
                return 1;
            }
            return type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? 2 : 3;
        }

        private static int windowType(View window) {
            ViewGroup.LayoutParams params = window.getLayoutParams();
            return params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).type : 0;
        }

        /** The text of every shown TextView, per window ([activity name], then [over it] for each dialog or popup). */
        public List<String> screenText() {
            List<String> lines = new ArrayList<>();
            for (View window : windows()) {
                ViewGroup.LayoutParams params = window.getLayoutParams();
                CharSequence title = params instanceof WindowManager.LayoutParams
                        ? ((WindowManager.LayoutParams) params).getTitle() : "";
                lines.add(layer(window) == 0 ? "[" + title + "]" : "[over it]");
                collectText(window, lines);
            }
            return lines;
        }

        private static void collectText(View view, List<String> lines) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    lines.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectText(group.getChildAt(i), lines);
                }
            }
        }

        /**
         * Draws every window into a PNG where the window manager puts it (by its gravity, e.g. a
         * dialog centred), dimming what is below a dialog that asks for it.
         */
        public void screenshot(File png) throws IOException {
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
            for (View window : windows()) {
                int[] location = new int[2];
                window.getLocationOnScreen(location);
                ViewGroup.LayoutParams params = window.getLayoutParams();
                if (params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wp = (WindowManager.LayoutParams) params;
                    if ((wp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Color.argb(Math.round(wp.dimAmount * 255), 0, 0, 0));
                    }
                    if (wp.gravity != 0) {
                        Rect frame = new Rect();
                        Gravity.apply(wp.gravity, window.getWidth(), window.getHeight(), screen, wp.x, wp.y, frame);
                        location[0] = frame.left;
                        location[1] = frame.top;
                    }
                }
                canvas.save();
                canvas.translate(location[0], location[1]);
                window.draw(canvas);
                canvas.restore();
            }
            File dir = png.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
