package com.norbetro.discover.host;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.menu.MenuOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * What a user does on the screen, for the job tests: taps, the drawer's sections, the e-mail
 * login. While it waits, the main looper's clock moves on with real time (delayed work, animations
 * and the player's position go on as on a device), the windows are drawn, started services are
 * started as the system does, and an exception the app leaves uncaught on the main thread fails
 * the test, as it ends the app on a device.
 */
public final class UserSteps {

    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

    private static Activity shown;

    private UserSteps() {
    }

    /** A listener who has used the app before: the second start, past the first run's genre picker. */
    public static ActivityController<? extends Activity> returningUser() {
        Launch.launchController().pause().stop().destroy();
        ActivityController<? extends Activity> controller = Launch.launchController();
        shown = controller.get();
        // From here on frames are drawn as the clock moves, not the clock moved for each frame.
        ShadowChoreographer.setPaused(true);
        // The feed's first showing points out the genre button; the listener has seen it before.
        long end = System.currentTimeMillis() + 10000;
        runUntil(() -> shows(shown, "Got it") || System.currentTimeMillis() > end, 15000);
        if (shows(shown, "Got it")) {
            tapText(shown, "Got it");
            runUntil(() -> !shows(shown, "Got it"), 5000);
        }
        return controller;
    }

    public static void runUntil(Launch.Condition condition, long timeoutMillis) {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the screen shows "
                        + (shown == null ? "?" : Launch.visibleTexts(shown.getWindow().getDecorView())));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            startServices();
            draw();
        }
    }

    /**
     * Draws every window, as a device does each frame (pagers settle on a page in computeScroll),
     * at the clock's time, which view animations run by.
     */
    private static void draw() {
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        for (View root : roots) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                // Set here, as the window has no surface and never sets it.
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() >= end, millis + 5000);
    }

    /** The device's clock jumps ahead (a song plays on), running what falls due on the way. */
    public static void skipAhead(long millis) {
        for (long done = 0; done < millis; done += 250) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            startServices();
            draw();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        runFor(200);
    }

    /** Robolectric only records startService: here the service is created once and handed each intent. */
    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (services.get(intent.getComponent()) == null) {
                services.put(intent.getComponent(), Robolectric.buildService(serviceClass(intent), intent).create());
            }
            services.get(intent.getComponent()).withIntent(intent).startCommand(0, services.size());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void runUntilShown(Activity activity, String text) {
        runUntil(() -> viewWithText(activity, text) != null, 10000);
    }

    public static boolean shows(Activity activity, String text) {
        return viewWithText(activity, text) != null;
    }

    /** The first view on screen whose text is exactly this one, or null. */
    public static View viewWithText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap (down, up) at the middle of the view, through the window's touch dispatch. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        runFor(50);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        runFor(300);
    }

    public static void tapText(Activity activity, String text) {
        runUntilShown(activity, text);
        tap(viewWithText(activity, text));
    }

    /** The player's page on screen (its save and share buttons). */
    public static View playerPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.playerviewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no player page");
    }

    /** Picks the drawer's section with this title. */
    public static void openSection(Activity activity, String title) {
        ListView sections = activity.findViewById(R.id.lstMenuOptions);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            if (((MenuOption) sections.getAdapter().getItem(i)).getTitle().equals(title)) {
                sections.performItemClick(sections.getChildAt(i), i, i);
                runFor(500);
                return;
            }
        }
        throw new AssertionError("no section " + title);
    }

    /**
     * Drawer header, login overlay, e-mail form; where the login has several accounts, the first
     * one of that name. Waits until the drawer names the account and the overlay has gone.
     */
    public static void logIn(Activity activity, String email, String password, String account) {
        activity.findViewById(R.id.userContext).performClick();
        runUntil(() -> activity.findViewById(R.id.loginReverb) != null, 5000);
        fillInLogin(activity, email, password, account);
    }

    /** On the login overlay: the e-mail form, and the account where the login has several. */
    public static void fillInLogin(Activity activity, String email, String password, String account) {
        activity.findViewById(R.id.loginReverb).performClick();
        runUntil(() -> activity.findViewById(R.id.input_email) != null, 5000);
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        runUntil(() -> account.contentEquals(((TextView) activity.findViewById(R.id.txtUserName)).getText())
                || accountRow(activity, account) >= 0, 15000);
        int row = accountRow(activity, account);
        if (row >= 0) {
            ListView accounts = activity.findViewById(R.id.accountsList);
            accounts.performItemClick(accounts.getChildAt(row), row, row);
        }
        runUntil(() -> account.contentEquals(((TextView) activity.findViewById(R.id.txtUserName)).getText())
                && activity.findViewById(R.id.loginReverb) == null, 15000);
    }

    private static int accountRow(Activity activity, String account) {
        ListView accounts = activity.findViewById(R.id.accountsList);
        for (int i = 0; accounts != null && accounts.isShown() && i < accounts.getChildCount(); i++) {
            if (find(accounts.getChildAt(i), account) != null) {
                return i;
            }
        }
        return -1;
    }
}
