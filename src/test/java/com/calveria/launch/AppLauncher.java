package com.calveria.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.utils.InternalHelper;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import locks.JsLock;
import com.calveria.testing.LoadingWebView;
import com.calveria.testing.Ui;
import locks.V1Lock;
import locks.V2Lock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import server.Store;
import server.StubServer;

/**
 * Runs the program under Robolectric for a person, on a tall phone screen: starts the launcher activity, prints the
 * screen as a view tree, then follows commands (from stdin with -Dlaunch.commands=-, or from a file) until quit (see
 * COMMANDS). After each command it prints the toasts shown, the events sent to the JS side and the requests the server
 * stand-in answered. Started from LaunchMain, left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp", shadows = LoadingWebView.class)
public class AppLauncher {
    private static final String COMMANDS = "tree | click ID|TEXT|TEXT > ID|ID N | drag ID X1,Y1 X2,Y2 | type ID TEXT | enter ID"
            + " | scroll ID | back | grant | pick FILE | finger | wait MS | js MODULE.METHOD ARGS... | route PATH [KEY=VALUE ...]"
            + " | restart | shot FILE.png | quit";

    /** A screen started for a result (or a system prompt): the screen that asked, and the intent it started. */
    private record Asked(Activity caller, Intent intent) {
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Asked> results = new HashMap<>();
    private final Queue<String> answered = new ConcurrentLinkedQueue<>();
    private final List<String> toJs = new ArrayList<>();
    private final PrintStream out = System.out;
    private Application app;
    private Asked prompt;
    private ShadowActivity.PermissionsRequest granted;
    private int toasts;
    private ReactContext react;
    private int jsCalls;
    private Bitmap screen;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Ui.onWifi();
        locksInRange();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true); // the phone's fingerprint sensor, one finger enrolled
        sensor.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT); // granted as the app is installed
        StubServer.answered = answered::add;
        launch();
        settle(1500);
        tree();
        news();
        String commands = System.getProperty("launch.commands");
        if (commands == null) {
            return;
        }
        BufferedReader in = "-".equals(commands) ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)) : null;
        RandomAccessFile file = in == null ? new RandomAccessFile(commands, "r") : null;
        while (true) {
            String line = in != null ? in.readLine() : file.readLine();
            if (line != null && file != null) {
                line = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            if (line == null) {
                if (in != null) {
                    return;
                }
                settle(200); // a command file is followed as it grows
                continue;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            try {
                if (!run(parts)) {
                    return;
                }
            } catch (Exception e) {
                out.println("! " + e);
            }
            news();
        }
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = found.get(0).activityInfo.name;
        push(Class.forName(launcher), main.setClassName(app, launcher));
    }

    private boolean run(String[] words) throws Exception {
        switch (words[0]) {
            case "quit":
                return false;
            case "tree":
                tree();
                return true;
            case "wait":
                settle(Long.parseLong(words[1]));
                return true;
            case "click": {
                View v = find(line(words, 1));
                if (v == null && words.length == 3 && words[2].matches("\\d+")) {
                    v = item(find(words[1]), Integer.parseInt(words[2]));
                }
                if (v != null) {
                    click(v);
                } else if (!pressInPage(line(words, 1))) {
                    out.println("! no view " + line(words, 1));
                    return true;
                }
                break;
            }
            case "type": {
                View v = find(words[1]);
                if (!(v instanceof EditText)) {
                    out.println("! no text field " + words[1]);
                    return true;
                }
                ((EditText) v).setText(words.length > 2 ? words[2] : "");
                break;
            }
            case "enter": {
                View v = find(words[1]);
                if (!(v instanceof EditText)) {
                    out.println("! no text field " + words[1]);
                    return true;
                }
                // the keyboard's action key: the field's IME action, Done when it names none
                int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                ((EditText) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "drag": {
                View v = find(words[1]);
                String[] points = words.length > 2 ? words[2].split("[\\s,]+") : new String[0];
                if (v == null || points.length != 4) {
                    out.println(v == null ? "! no view " + words[1] : "! drag ID X1,Y1 X2,Y2");
                    return true;
                }
                touch(v, Float.parseFloat(points[0]), Float.parseFloat(points[1]), Float.parseFloat(points[2]), Float.parseFloat(points[3]));
                break;
            }
            case "scroll": {
                View v = find(words[1]);
                if (v == null) {
                    out.println("! no view " + words[1]);
                    return true;
                }
                scroll(v);
                break;
            }
            case "route":
                route(words[1], words.length > 2 ? words[2] : "");
                break;
            case "restart":
                for (int i = stack.size() - 1; i >= 0; i--) {
                    stack.get(i).get().finish();
                    closeWindows(stack.remove(i).pause().stop().destroy().get());
                }
                results.clear();
                prompt = null;
                launch();
                break;
            case "back": { // the back key goes to the window that has the focus: a dialog over the screen first
                List<View> shown = windows();
                View focused = shown.get(0);
                for (View w : shown) {
                    if ((params(w).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                        focused = w;
                    }
                }
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "grant":
                grant();
                break;
            case "pick":
                pick(line(words, 1));
                break;
            case "finger":
                ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
                break;
            case "shot":
                shot(words[1]);
                return true;
            case "js":
                js(words[1], words.length > 2 ? words[2] : "");
                break;
            default:
                out.println("! commands: " + COMMANDS);
                return true;
        }
        settle(800);
        tree();
        return true;
    }

    /** Calls a registered native module's @ReactMethod as the JS side does; a Promise argument prints its answer. */
    private void js(String target, String args) throws Exception {
        String[] moduleAndMethod = target.split("\\.", 2);
        com.facebook.react.bridge.ReactContext context = ((com.facebook.react.ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        com.facebook.react.bridge.NativeModule module = context.getNativeModule(moduleAndMethod[0]);
        if (module == null || moduleAndMethod.length < 2) {
            out.println("! no module " + target);
            return;
        }
        for (java.lang.reflect.Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(moduleAndMethod[1]) || !m.isAnnotationPresent(com.facebook.react.bridge.ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            int plain = types.length > 0 && types[types.length - 1] == com.facebook.react.bridge.Promise.class ? types.length - 1 : types.length;
            String[] given = args.isEmpty() || plain == 0 ? new String[0] : args.split("\\s+", plain);
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == com.facebook.react.bridge.Promise.class) {
                    values[i] = new com.facebook.react.bridge.Promise() {
                        @Override
                        public void resolve(Object value) {
                            out.println("= " + value);
                        }

                        @Override
                        public void reject(Throwable throwable) {
                            out.println("! rejected " + throwable);
                        }
                    };
                } else {
                    String v = i < given.length ? given[i] : null;
                    values[i] = types[i] == int.class ? Integer.valueOf(v) : types[i] == double.class ? Double.valueOf(v)
                            : types[i] == boolean.class ? Boolean.valueOf(v) : v;
                }
            }
            m.invoke(module, values);
            return;
        }
        out.println("! no method " + target);
    }

    /** Opens a route as the app does (InternalHelper): an activity through ARouter, a fragment in SimpleBackActivity. */
    private void route(String path, String args) {
        Bundle extras = new Bundle();
        for (String kv : args.split("\\s+")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                extras.putString(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        Postcard postcard = ARouter.getInstance().build(path).with(extras);
        LogisticsCenter.completion(postcard);
        if (postcard.getType() == RouteType.FRAGMENT) {
            InternalHelper.showFragment(top().get(), path, extras);
        } else {
            InternalHelper.showActivity(top().get(), path, extras);
        }
    }

    /**
     * Scrolls a list or scroll view to its end, as a fling does; a pull-to-refresh layout around it then loads more,
     * as it does on a phone when its content is taller than the screen.
     */
    private void scroll(View v) throws Exception {
        boolean full = v.canScrollVertically(1) || v.canScrollVertically(-1);
        if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
        } else if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        } else {
            v.scrollTo(0, Integer.MAX_VALUE); // a scroll view keeps to its content
        }
        settle(300);
        for (ViewParent p = v.getParent(); full && p != null; p = p.getParent()) {
            if (p instanceof RefreshLayout) {
                ((RefreshLayout) p).autoLoadMore();
                return;
            }
        }
    }

    /** What a user notices besides the screen: the toasts shown, the events sent to the JS side, the server's answers. */
    private void news() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        heard();
        toJs.forEach(out::println);
        toJs.clear();
        for (String line; (line = answered.poll()) != null; ) {
            out.println("server: " + line.replace(StubServer.ROUT, ""));
        }
        out.flush();
    }

    /** Keeps the calls the RN stand-in recorded for the JS side, before a finished screen drops the RN instance. */
    private void heard() {
        ReactNativeHost host = ((com.facebook.react.ReactApplication) app).getReactNativeHost();
        ReactContext context = host.hasInstance() ? host.getReactInstanceManager().getCurrentReactContext() : null;
        if (context != react) {
            react = context;
            jsCalls = 0;
        }
        List<Object[]> calls = context == null ? new ArrayList<>() : context.getJSModuleCalls();
        for (; jsCalls < calls.size(); jsCalls++) {
            Object[] call = calls.get(jsCalls);
            toJs.add("to JS: " + call[0] + "." + call[1] + " " + Arrays.deepToString((Object[]) call[2]));
        }
    }

    /**
     * The seeded BLE locks' stand-ins are in range from the start: the v1 locks (models 07/08), the JS locks (04, and
     * 06 trusting the platform's SM2 key) opening for the token of their OPEN key, and the HereLink v2 locks of the
     * lock cloud. TTLock locks (02) are played by the TTLock SDK stand-in itself.
     */
    private void locksInRange() {
        Store store = StubServer.store();
        for (JsonObject lock : store.rows("locks")) {
            String model = Store.str(lock, "lockModel");
            String mac = Store.str(lock, "lockmac");
            if ("2".equals(Store.str(lock, "platformType"))) {
                V2Lock.inRange(Store.str(lock, "tdId"));
            } else if ("07".equals(model) || "08".equals(model)) {
                V1Lock.inRange(mac);
            } else if ("04".equals(model) || "06".equals(model)) {
                String key = Store.str(lock, "aesKeyStr");
                JsLock js = JsLock.inRange(mac, new String(Base64.getDecoder().decode(key.substring(key.indexOf('/') + 1)),
                        StandardCharsets.UTF_8));
                if ("06".equals(model)) {
                    js.platformKey = Store.str(store.rows("jsCa").get(0), "privateKey");
                }
            }
        }
    }

    private static String line(String[] words, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < words.length; i++) {
            sb.append(i > from ? " " : "").append(words[i]);
        }
        return sb.toString();
    }

    /**
     * Answers the system's prompt for the top screen (runtime permissions, installing apps, drawing over other apps):
     * the user allows it.
     */
    private void grant() {
        ShadowActivity.PermissionsRequest asked = shadowOf(top().get()).getLastRequestedPermission();
        if (asked == null || asked == granted) {
            String action = prompt == null ? null : prompt.intent().getAction();
            if (android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(action)) {
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
                shadowOf(prompt.caller()).receiveResult(prompt.intent(), Activity.RESULT_OK, null);
            } else if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(action)) {
                ShadowSettings.setCanDrawOverlays(true);
                shadowOf(prompt.caller()).receiveResult(prompt.intent(), Activity.RESULT_CANCELED, null);
            } else {
                out.println("! no permission asked");
            }
            prompt = null;
            return;
        }
        granted = asked;
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] grantResults = new int[asked.requestedPermissions.length];
        top().get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grantResults);
    }

    /**
     * Answers the picture request the app last handed to the system with file, as the phone's apps do: a gallery pick
     * hands back the picture's address, a camera (or a crop) writes the picture to the address the app gave it.
     */
    private void pick(String file) throws Exception {
        Intent asked = prompt == null ? null : prompt.intent();
        if (asked != null && Intent.ACTION_CHOOSER.equals(asked.getAction())) {
            asked = asked.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        Uri output = asked == null ? null : asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = null;
        if (output != null) {
            byte[] picture = Files.readAllBytes(Paths.get(file)); // a crop may write over the picture it was given
            try (OutputStream to = ContentResolver.SCHEME_FILE.equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : new ParcelFileDescriptor.AutoCloseOutputStream(ShadowContentResolver.getProvider(output).openFile(output, "w"))) {
                to.write(picture);
            }
        } else if (asked != null && (Intent.ACTION_PICK.equals(asked.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.getAction()))) {
            answer = new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile()));
        } else {
            out.println("! no picture asked");
            return;
        }
        shadowOf(prompt.caller()).receiveResult(prompt.intent(), Activity.RESULT_OK, answer);
        prompt = null;
    }

    /** As Android does: CLEAR_TOP, or a singleTask screen, brings back the instance in the stack with the new intent. */
    private void start(Intent next, Activity caller) throws Exception {
        Class<?> cls = Class.forName(next.getComponent().getClassName());
        boolean clearTop = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; clearTop && i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                for (int j = i + 1; j < stack.size(); j++) {
                    stack.get(j).get().finish();
                }
                stack.get(i).newIntent(next);
                return;
            }
        }
        push(cls, next);
        if (caller != null) {
            results.put(top().get(), new Asked(caller, next));
        }
    }

    private void push(Class<?> cls, Intent intent) {
        if (!stack.isEmpty()) {
            top().pause();
        }
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        stack.add(c);
        c.setup();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Lets the main looper follow real time for ms, building started activities and dropping finished ones: a finished
     * screen hands its result to the one that asked, and the one below resumes before the finished one stops.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            frame();
            heard();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Robolectric logs each start twice, the second time with its request code
                ShadowActivity.IntentForResult started;
                do {
                    started = stack.isEmpty() ? null : shadowOf(top().get()).getNextStartedActivityForResult();
                } while (started != null && started.intent != next);
                Activity caller = started != null && started.requestCode >= 0 ? top().get() : null;
                if (next.getComponent() != null) {
                    start(next, caller);
                } else {
                    out.println("(handed to the system: " + next.toInsecureString() + ")");
                    prompt = caller == null ? prompt : new Asked(caller, next);
                }
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(i);
                    if (!a.isDestroyed()) {
                        c.pause();
                    }
                    Asked asked = results.remove(a);
                    if (asked != null && !asked.caller().isDestroyed()) {
                        shadowOf(asked.caller()).receiveResult(asked.intent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    if (i == stack.size() && !stack.isEmpty()) {
                        top().resume();
                    }
                    if (!a.isDestroyed()) {
                        c.stop().destroy();
                    }
                    closeWindows(a);
                }
            }
            if (stack.isEmpty()) {
                out.println("(the app has no screen left)");
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Draws the windows on screen that changed, as the phone does each frame (Robolectric draws none): what moves by
     * drawing, such as a pager's or a list's scroll, moves on. A frame is drawn at the clock's time, so animations end.
     */
    private void frame() throws Exception {
        for (View root : stack.isEmpty() ? new ArrayList<View>() : windows()) {
            Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null && root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
                if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
                    screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(screen));
            }
        }
    }

    /** A destroyed screen's windows (its dialogs) leave the screen, as the phone's window manager removes them and logs them as leaked. */
    private static void closeWindows(Activity destroyed) {
        WindowManagerGlobal.getInstance().closeAll(destroyed.getActivityToken(), destroyed.getClass().getName(), "Activity");
    }

    /** The windows on screen, from the top activity's up: the activity and the dialogs over it. */
    private List<View> windows() throws Exception {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
        View decor = top().get().getWindow().getDecorView();
        int from = all.indexOf(decor);
        if (from < 0) {
            return all;
        }
        List<View> shown = new ArrayList<>(all.subList(from, all.size()));
        // dialogs the top activity showed while it was created came before its own window
        Object token = params(decor).token;
        for (int i = from - 1; i >= 0 && params(all.get(i)).token == token; i--) {
            shown.add(1, all.get(i));
        }
        // a dialog that a screen below showed later stays with that screen, under the top one
        for (ActivityController<? extends Activity> below : stack.subList(0, stack.size() - 1)) {
            Object other = params(below.get().getWindow().getDecorView()).token;
            shown.removeIf(w -> params(w).token == other);
        }
        return shown;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private void tree() throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        out.println("== " + top().get().getClass().getName());
        for (View root : windows()) {
            print(root, "");
        }
        out.flush();
    }

    private void print(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent);
        int item = v.getParent() instanceof AdapterView ? ((AdapterView<?>) v.getParent()).getPositionForView(v)
                : v.getParent() instanceof RecyclerView ? ((RecyclerView) v.getParent()).getChildAdapterPosition(v) : -1;
        if (item >= 0) {
            sb.append('[').append(item).append("] ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                sb.append(" \"").append(t.getText()).append('"');
            } else if (t.getHint() != null) {
                sb.append(" hint=\"").append(t.getHint()).append('"');
            }
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) {
            sb.append(" (on)");
        }
        if (!v.isEnabled()) {
            sb.append(" (disabled)");
        }
        if (v.getVisibility() == View.INVISIBLE) {
            sb.append(" (invisible)");
        }
        boolean interesting = v.getId() != View.NO_ID || v instanceof TextView || v instanceof ViewGroup || item >= 0;
        if (interesting) {
            out.println(sb);
        }
        if (v instanceof WebView) {
            try {
                for (String line : ((LoadingWebView) Shadow.extract(v)).lines()) {
                    out.println(indent + "  | " + line);
                }
            } catch (IOException e) {
                out.println(indent + "  ! " + e);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Presses a link or form button showing text in a page on screen (the top window's first). */
    private boolean pressInPage(String text) throws Exception {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (View web : webViews(roots.get(i), new ArrayList<>())) {
                if (((LoadingWebView) Shadow.extract(web)).press(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<View> webViews(View v, List<View> found) {
        if (v instanceof WebView && v.isShown()) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    private View find(String key) throws Exception {
        int near = key.indexOf(" > ");
        if (near > 0) { // "TEXT > ID": the nearest view with that id around the one showing TEXT
            for (View v = find(key.substring(0, near)); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View found = find(v, key.substring(near + 3));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        List<View> roots = windows();
        for (boolean shown : new boolean[]{true, false}) { // what is on the screen first (not a pager's other page)
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), key, shown);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private View find(View v, String key) {
        return find(v, key, false);
    }

    private View find(View v, String key, boolean shown) {
        if (v.getVisibility() != View.VISIBLE || shown && !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Item n of a list or grid, brought onto the screen. */
    private View item(View list, int n) throws Exception {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            if (n < a.getFirstVisiblePosition() || n > a.getLastVisiblePosition()) {
                a.setSelection(n);
                settle(300);
            }
            return a.getChildAt(n - a.getFirstVisiblePosition());
        }
        if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            if (r.findViewHolderForAdapterPosition(n) == null) {
                r.scrollToPosition(n);
                settle(300);
            }
            RecyclerView.ViewHolder holder = r.findViewHolderForAdapterPosition(n);
            return holder == null ? null : holder.itemView;
        }
        return null;
    }

    /** A tap on the middle of v as shown on the screen, scrolled onto it first when it lies below or above. */
    private void click(View v) throws Exception {
        Rect shown = new Rect();
        if (!v.getGlobalVisibleRect(shown)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            settle(100);
        }
        if (!v.getGlobalVisibleRect(shown)) {
            out.println("! not on the screen");
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = (shown.exactCenterX() - at[0]) / v.getWidth();
        float y = (shown.exactCenterY() - at[1]) / v.getHeight();
        touch(v, x, y, x, y);
    }

    /**
     * A finger put on v at (x1, y1), moved to (x2, y2) and lifted (fractions of v's width and height), dispatched through
     * the window that holds v as the phone's touch screen does: the screen or dialog sees it first, then the view under
     * the finger, which may be another one lying over v. Under a dialog, v is out of reach.
     */
    private void touch(View v, float x1, float y1, float x2, float y2) throws Exception {
        View root = v.getRootView();
        List<View> shown = windows();
        View over = shown.get(shown.size() - 1);
        if (over != root && (params(over).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
            out.println("! covered by the window on top");
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float fromX = at[0] + x1 * v.getWidth();
        float fromY = at[1] + y1 * v.getHeight();
        float toX = at[0] + x2 * v.getWidth();
        float toY = at[1] + y2 * v.getHeight();
        long down = SystemClock.uptimeMillis();
        int steps = fromX == toX && fromY == toY ? 0 : 12;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The screen as the phone shows it: each window on screen, bottom to top, where its gravity and offset put it on the screen. */
    private void shot(String file) throws Exception {
        Rect display = new Rect(0, 0, top().get().getResources().getDisplayMetrics().widthPixels,
                top().get().getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = windows();
        // the system's windows (an app's overlay) lie above the app's own, as the window manager layers them
        roots.sort(Comparator.comparingInt(w -> params(w).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 1 : 0));
        for (View root : roots) {
            WindowManager.LayoutParams p = params(root);
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(p.gravity, root.getWidth(), root.getHeight(), display, p.x, p.y, at);
            Gravity.applyDisplay(p.gravity, display, at); // moved onto the screen, as the window manager does
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream fo = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        out.println("saved " + file);
    }
}
