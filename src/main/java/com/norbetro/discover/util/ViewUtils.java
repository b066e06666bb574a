/*
 * Static helpers for Android views: assigning view ids, reading a color from the theme, walking a
 * view's context chain up to its activity, unwrapping and tinting drawables, setting backgrounds
 * on any API level, and showing or hiding the soft keyboard. The methods are independent except
 * that ensureViewId takes new ids from generateViewId. resolveColor keeps static state shared by
 * all callers, and so does generateViewId below API 17.
 */
package com.norbetro.discover.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    /**
     * Single-slot attribute array reused by every resolveColor call, so no array is allocated per
     * lookup.
     */
    private final static int[] attrHolder = new int[1];
    /**
     * Counter used only below API 17. It is created on first use and holds the next id to hand
     * out.
     */
    private static AtomicInteger viewIdCounter;

    public static int ensureViewId(final View v) {
        int id = v.getId();
        if (id == View.NO_ID) {
            v.setId(generateViewId());
            // The recursive call reads back the id just set. Because generateViewId never returns
            // NO_ID, the second call returns at once, so the recursion is one level deep.
            id = ensureViewId(v);
        }

        return id;
    }

    /**
     * Returns a fresh id. From API 17 it delegates to the framework; below that it takes values
     * from viewIdCounter.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            if (viewIdCounter == null) {
                viewIdCounter = new AtomicInteger(1);
            }

            int oldValue, newValue;
            // Compare-and-set loop: read the current value, compute its successor, and try again
            // if another thread changed the counter in between. The value read is returned, so the
            // first call yields 1, the next 2, and so on.
            do {
                oldValue = viewIdCounter.get();
                newValue = oldValue + 1;
                // Ids stop at 0x00FFFFFF. The call that returns 0x00FFFFFF stores 1, so the call
                // after it returns 1 again.
                if (newValue > 0x00FFFFFF) {
                    newValue = 1; // overflow
                }
            } while (!viewIdCounter.compareAndSet(oldValue, newValue));
            return oldValue;
        }
    }

    /**
     * Looks up attr in the context's theme and returns it as a color, or fully transparent
     * 0x00000000 when the theme has no value. The typed array is recycled in finally even if
     * getColor throws.
     */
    public static int resolveColor(final Context context, @AttrRes final int attr) {
        attrHolder[0] = attr;
        final TypedArray attributes = context.obtainStyledAttributes(null, attrHolder);
        try {
            return attributes.getColor(0, 0x00000000);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Follows getBaseContext from the view's context and returns the first context that is an
     * Activity. It returns null once it reaches a context that is not a ContextWrapper.
     */
    public static Activity findActivity(final View view) {
        Context runner = view.getContext();
        while (runner instanceof ContextWrapper) {
            if (runner instanceof Activity) {
                return (Activity) runner;
            }

            runner = ((ContextWrapper) runner).getBaseContext();
        }

        return null;
    }

    /**
     * Removes one layer of wrapping. It checks the appcompat wrapper, then the support-v4
     * WrappedDrawable, then (from API 23) the platform wrapper, in that order. Anything else goes
     * to DrawableCompat.unwrap.
     */
    public static Drawable unwrapDrawable(Drawable maybeWrappedDrawable) {
        if (maybeWrappedDrawable instanceof DrawableWrapper) {
            return ((DrawableWrapper) maybeWrappedDrawable).getWrappedDrawable();
        }

        if (maybeWrappedDrawable instanceof android.support.v4.graphics.drawable.WrappedDrawable) {
            return ((android.support.v4.graphics.drawable.WrappedDrawable) maybeWrappedDrawable).getWrappedDrawable();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && maybeWrappedDrawable instanceof android.graphics.drawable.DrawableWrapper) {
            return ((android.graphics.drawable.DrawableWrapper) maybeWrappedDrawable).getDrawable();
        }

        return DrawableCompat.unwrap(maybeWrappedDrawable);
    }

    public static Drawable tintDrawable(Drawable drawable, int tint) {
        // Wrapping and then mutating gives a drawable whose tint state is not shared with other
        // drawables from the same resource. Callers must use the returned drawable, not the
        // argument.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, tint);
        return drawable;
    }

    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing happens when no view in the
        // activity has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("NewApi")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view != null) {
            // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
            // A null view is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    public static void showKeyboardDelayed(final EditText editText, long delayMillies) {
        // The request is posted to the EditText's message queue, so it runs on the UI thread after
        // delayMillies.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillies);
    }
}
