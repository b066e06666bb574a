/*
 * Sends one fixed-name event for each song action, favorited, shared, skipped or started, through
 * sendEvent, which drops it unless ApplicationController reports the app as active.
 */
package com.norbetro.discover.util;

import com.norbetro.discover.ApplicationController;

public class SongAnalytics {
    public static void trackSongFavorited() {
        sendEvent(new com.c.a.h("android-song-favorited", false));
    }

    private static void sendEvent(com.c.a.h event) {
        if (ApplicationController.isAppActive()) {
            com.c.a.o.a().a(event);
        }
    }

    public static void trackSongShared() {
        sendEvent(new com.c.a.h("android-song-shared", false));
    }

    public static void trackSongSkipped() {
        sendEvent(new com.c.a.h("android-song-skipped", false));
    }

    public static void trackSongStarted() {
        sendEvent(new com.c.a.h("android-song-started", false));
    }
}
