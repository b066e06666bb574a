package com.norbetro.discover.host;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The parts of a device that Robolectric leaves to the test host: it only records startService,
 * so here each started service class is created once, as the system does, and handed every start
 * intent; and it draws no frames, so views that move in computeScroll (pagers settling on a page)
 * stand still: here the windows are drawn as time passes.
 */
public final class Device {

    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int startId;

    private Device() {
    }

    /** Hands each recorded startService intent to its service, creating the service first. */
    public static void deliver() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass(name), intent).create();
                running.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    /**
     * From now on frames come with the app's clock, as on a device, rather than at once (which
     * moves the clock on for as long as animations run, so time would run away).
     */
    public static void framesByClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets time pass with real time, delivering started services, until the condition holds. */
    public static void runUntil(Launch.Condition condition, long timeoutMillis) {
        Launch.runUntil(() -> {
            deliver();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            draw();
            return condition.holds();
        }, timeoutMillis);
    }

    /**
     * Lets at least the given time pass on the app's clock in steps of 250 ms, delivering started
     * services, drawing the windows and giving background threads (network, rx schedulers) real
     * time between the steps.
     */
    public static void pass(long millis) {
        for (long passed = 0; passed < millis; passed += 250) {
            step();
        }
        deliver();
        draw();
    }

    /** Lets time pass, as pass does, until the condition holds, for at most the given time. */
    public static void passUntil(Launch.Condition condition, long maxMillis) {
        long end = SystemClock.uptimeMillis() + maxMillis;
        while (!condition.holds()) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    private static void step() {
        deliver();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        draw();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws every window, as a device does on each frame. */
    public static void draw() {
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        for (View root : roots) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
