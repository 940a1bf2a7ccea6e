package com.mirivio.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.download.GXBManager;
import com.mirivio.teacher.common.download.MDownloadPlugin;
import com.mirivio.teacher.common.download.db.DBOpenHelper;
import com.mirivio.teacher.common.download.model.DownloadQueue;
import com.mirivio.teacher.common.utils.OkManager;
import com.mirivio.teacher.video.ScreenSwitchUtils;
import com.mirivio.teacher.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the app as a device would, under Robolectric: launches the manifest's launcher activity,
 * idles the main looper while the clock moves on, starts each activity the app starts, finishes
 * the ones that finish and hands their results back, and tells what each screen shows.
 */
public class AppDriver {

    /** Intents for other apps (system screens, the dialer), which are not opened here. */
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    private final Map<Activity, List<Runnable>> results = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Consumer<String> onScreen;
    private Activity first;
    private Activity shown;
    private CharSequence toast;

    private AppDriver(Consumer<String> onScreen) {
        this.onScreen = onScreen;
    }

    public static AppDriver start() {
        return start(screen -> { });
    }

    /**
     * Starts the app as a new process would, from its launcher activity; onScreen hears each
     * screen reached and each toast.
     */
    public static AppDriver start(Consumer<String> onScreen) {
        newProcess();
        // Animation frames follow the clock, as on a device, instead of running to their end.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = new AppDriver(onScreen);
        driver.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        driver.step();
        return driver;
    }

    /**
     * Makes the active network Wi-Fi, mobile data, or none (-1).
     */
    public static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Switches the network as the device does, telling the apps.
     */
    public void switchNetwork(int type) {
        network(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        step();
    }

    public static StubServer server() {
        try {
            return StubServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new process has none of the last one's static state: this sandbox keeps classes loaded
     * between tests, so the singletons that hold the last application are let go here, the last
     * process's downloads and timers stop, and the settings kept in statics and the content
     * providers start over.
     */
    private static void newProcess() {
        try {
            set(ARouter.class, "hasInit", false);
            set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            set(OkManager.class, "manager", null);
            set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
            DownloadQueue.getInstance().closeQueue();
            MDownloadPlugin.timer.cancel();
            MDownloadPlugin.timer1.cancel();
            set(MDownloadPlugin.class, "timer", new Timer());
            set(MDownloadPlugin.class, "timer1", new Timer());
            set(DBOpenHelper.class, "sInstatnce", null);
            // A provider that a thread of the last process made before this reset keeps that
            // process's database: the providers start over too.
            ShadowContentResolver.reset();
            set(GXBManager.class, "manager", null);
            set(GXBManager.class, "mDownloadTasks", new ConcurrentHashMap<>());
            set(Constants.class, "isAllTasksPause", false);
            set(Constants.class, "speedOption", 1);
            set(Constants.class, "isHighDisplay", 1);
            set(Constants.class, "CURRENT_PLAYSPEED", 1.0f);
            set(ScreenSwitchUtils.class, "mInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Idles until the condition holds; fails with the screen shown after ten seconds.
     */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + describe(top()) + ", last toast: " + ShadowToast.getTextOfLatestToast());
            }
            step();
        }
    }

    /**
     * Idles until the given screen is on top, and gives it.
     */
    public <A extends Activity> A waitFor(Class<A> screen) {
        until(() -> screen.isInstance(top()) && !top().isFinishing());
        return screen.cast(top());
    }

    /**
     * Idles until nothing has changed for a while.
     */
    public void settle() {
        for (int quiet = 0; quiet < 100; quiet++) {
            if (step()) {
                quiet = 0;
            }
        }
    }

    public void click(int id) {
        View view = top().findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        step();
    }

    /**
     * Delivers an intent from outside the app, as the system does (a deep link, say).
     */
    public void launch(Intent intent) {
        intent.setComponent(intent.resolveActivity(first.getPackageManager()));
        open(intent, null);
        step();
    }

    /**
     * The device turns (qualifiers "+land" or "+port") and tells the screen on top.
     */
    public void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        stack.get(stack.size() - 1).configurationChange();
        step();
    }

    public void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    /**
     * One round: runs what is due on the main looper 50 ms on, opens the activities started,
     * closes the finished ones; true when the screen changed.
     */
    public boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(first).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent intent = started.intent;
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(first.getPackageName())) {
                external.add(intent);
                continue;
            }
            open(intent, started.requestCode >= 0 ? top() : null);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (activity.isFinishing()) {
                stack.remove(i);
                if (!stopped.remove(activity)) {
                    controller.pause().stop();
                }
                controller.destroy();
                close(activity);
                changed = true;
            }
        }
        Activity top = top();
        if (top != null && stopped.remove(top)) {
            stack.get(stack.size() - 1).restart();
            deliverResults(top);
            stack.get(stack.size() - 1).resume();
        }
        if (top != shown) {
            shown = top;
            onScreen.accept("screen: " + describe(top));
        }
        CharSequence latest = ShadowToast.getTextOfLatestToast();
        if (latest != null && latest != toast) {
            toast = latest;
            onScreen.accept("toast: " + latest);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return changed;
    }

    private void open(Intent intent, Activity caller) {
        Activity top = top();
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
            stopped.add(top);
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
            stack.add(controller);
            if (first == null) {
                first = controller.get();
            }
            if (caller != null) {
                resultTo.put(controller.get(), caller);
            }
            List<ShadowApplication.Wrapper> registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
            controller.setup();
            // The connectivity broadcast is sticky: a receiver that registers gets the current one
            // from the system after the screen's start, not inside registerReceiver.
            for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (!registered.contains(receiver) && receiver.intentFilter.matchAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    receiver.broadcastReceiver.onReceive(receiver.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands a finished activity's result to the one that started it for a result.
     */
    private void close(Activity activity) {
        Activity caller = resultTo.remove(activity);
        if (caller == null || caller.isFinishing()) {
            return;
        }
        Intent request = activity.getIntent();
        int code = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        results.computeIfAbsent(caller, waiting -> new ArrayList<>()).add(() -> shadowOf(caller).receiveResult(request, code, data));
        if (!stopped.contains(caller)) {
            deliverResults(caller);
        }
    }

    /**
     * A screen gets the results it waits for as it comes back to the front.
     */
    private void deliverResults(Activity caller) {
        List<Runnable> waiting = results.remove(caller);
        if (waiting != null) {
            waiting.forEach(Runnable::run);
        }
    }

    /**
     * The screen's activity and the texts it shows.
     */
    public static String describe(Activity activity) {
        if (activity == null) {
            return "(none)";
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null) {
                texts.add("(" + text.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
