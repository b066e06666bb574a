/*
 * Fixes CACHE_SIZE once at class load: 8 on KitKat or later, otherwise 4.
 */
package com.norbetro.discover.menu;

import android.os.Build;

public class CacheConfig {
    public static final int CACHE_SIZE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 8 : 4;
}
