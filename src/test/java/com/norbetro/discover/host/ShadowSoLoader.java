package com.norbetro.discover.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: a JVM has none of the native libraries a device unpacks with the app, so
 * Fresco's SoLoader finds no library directory to scan. Here it starts with none.
 */
@Implements(com.facebook.soloader.SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }
}
