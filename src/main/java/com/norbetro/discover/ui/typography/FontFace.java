/*
 * Maps each bundled font asset path to a Typeface. Each font is loaded from the application's
 * assets on first use and kept in a static cache shared by every constant and by direct callers of
 * loadTypeface.
 */
package com.norbetro.discover.ui.typography;

import android.graphics.Typeface;

import com.norbetro.discover.ApplicationController;

import java.util.Hashtable;

public enum FontFace {
    RobotoRegular("fonts/Roboto-Regular.ttf"),
    RobotoLight("fonts/Roboto-Light.ttf"),
    RobotoThin("fonts/Roboto-Thin.ttf"),
    RobotoBold("fonts/Roboto-Bold.ttf"),
    RobotoMedium("fonts/Roboto-Medium.ttf"),
    RobotoCondensedRegular("fonts/RobotoCondensed-Regular.ttf"),
    RobotoCondensedLight("fonts/RobotoCondensed-Light.ttf"),
    Ion("fonts/ionicons.ttf"),
    FontAwesome("fonts/fontawesome-4.2.0.ttf");

    String path;

    FontFace(final String path) {
        this.path = path;
    }

    /**
     * Holds the cache lock across the check, load and store, so concurrent callers load a path at
     * most once. A failed load returns null and caches nothing, so the next call retries it.
     */
    public static Typeface loadTypeface(String path) {
        synchronized (typefaceCache) {

            if (!typefaceCache.containsKey(path)) {
                try {
                    Typeface t = Typeface.createFromAsset(ApplicationController.getAppContext().getAssets(), path);
                    typefaceCache.put(path, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return typefaceCache.get(path);

        }
    }

    public Typeface getTypeface() {
        return loadTypeface(path);
    }

    // Typefaces loaded from assets, keyed by asset path
    private static final Hashtable<String, Typeface> typefaceCache =
            new Hashtable<String, Typeface>();

}
