/*
 * Maps each app event to a fixed name beginning with "android-" and passes it to sendEvent, which
 * checks whether the app is active before every send. Most methods use one constant name; the
 * three response methods build the name from a base, an optional "-repeat" and a "-yes" or "-no"
 * suffix from answer. The class holds no state, so calls can be made in any order.
 */
package com.norbetro.discover.util;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.media.TrackPlayer;

import java.util.List;

/**
 * Static tracking facade. Each call fires one named event through the attribution SDK, the same
 * way SongAnalytics does; the event carries its name only, so the arguments that describe the
 * context (track, playlist, position, ...) are not sent. A yes/no answer picks the event name.
 */
public class Analytics {

    /**
     * Events sent while the app is not active are dropped, not queued.
     */
    private static void sendEvent(String name) {
        // The check is made on every call, so an event fired just after the app becomes inactive
        // is lost even though earlier ones were sent.
        if (ApplicationController.isAppActive()) {
            com.c.a.o.a().a(new com.c.a.h(name, false));
        }
    }

    /**
     * Shared suffix for the response events; for example answer(true) gives "-yes".
     */
    private static String answer(boolean yes) {
        return yes ? "-yes" : "-no";
    }

    /**
     * Events are handed to the SDK as they are fired, so none are pending here.
     */
    public static void flush() {
    }

    public static void recordPushReceived() {
        sendEvent("android-push-received");
    }

    public static void trackReferrerSongsSaved() {
        sendEvent("android-referrer-songs-saved");
    }

    public static void trackReferrerPlaylist(String playlistId, String source) {
        sendEvent("android-referrer-playlist");
    }

    public static void trackReferrerSongs(List<Integer> songIds, String source) {
        sendEvent("android-referrer-songs");
    }

    public static void trackShare(String origin, TrackPlayer track, String playlistId, int position, String channel) {
        sendEvent("android-share");
    }

    public static void logEnjoyingResponse(boolean enjoying) {
        // For example enjoying false gives "android-enjoying-app-no".
        sendEvent("android-enjoying-app" + answer(enjoying));
    }

    public static void logFeedbackResponse(boolean accepted) {
        sendEvent("android-feedback" + answer(accepted));
    }

    public static void logRateResponse(boolean accepted, boolean isRepeat) {
        // The repeat marker comes before the answer: isRepeat true with accepted false gives
        // "android-rate-repeat-no", while isRepeat false with accepted true gives
        // "android-rate-yes", so four names are possible.
        sendEvent("android-rate" + (isRepeat ? "-repeat" : "") + answer(accepted));
    }

    public static void trackLoginMethod(String method) {
        sendEvent("android-login-method");
    }

    public static void trackSignupClick() {
        sendEvent("android-signup-click");
    }

    public static void trackLogin() {
        sendEvent("android-login");
    }

    public static void trackLogout(String accountType) {
        sendEvent("android-logout");
    }

    public static void trackSession(String loginMethod, String accountType) {
        sendEvent("android-session");
    }

    public static void trackPlaylistSaved(String playlistId) {
        sendEvent("android-playlist-saved");
    }

    public static void trackPlaylistUnsaved(String playlistId) {
        sendEvent("android-playlist-unsaved");
    }

    public static void trackPlaylistEntry(String playlistId, int position) {
        sendEvent("android-playlist-entry");
    }

    public static void trackPlaylistExit(String playlistId, int position) {
        sendEvent("android-playlist-exit");
    }

    /**
     * None of the arguments is read here, so a null track or playlist id passes without error;
     * ended, aborted and completed differ only by name.
     */
    public static void trackSongEnded(TrackPlayer track, String playlistId, int position) {
        sendEvent("android-song-ended");
    }

    public static void trackSongAborted(TrackPlayer track, String playlistId, int position) {
        sendEvent("android-song-aborted");
    }

    public static void trackSongCompleted(TrackPlayer track, String playlistId, int position) {
        sendEvent("android-song-completed");
    }

    public static void logSaveToggle(TrackPlayer track, String playlistId, int position) {
        sendEvent("android-save-toggle");
    }

    public static void trackTaskRemoved(String playlistId, int position) {
        sendEvent("android-task-removed");
    }

    /**
     * Every tab value fires the same event name.
     */
    public static void trackTab(int tab) {
        sendEvent("android-tab");
    }

    public static void trackTrendingSectionClick() {
        sendEvent("android-trending-section-click");
    }

    public static void trackTrendingSongsClick() {
        sendEvent("android-trending-songs-click");
    }

    public static void trackNewFindsSectionClick() {
        sendEvent("android-new-finds-section-click");
    }

    public static void trackNewFindsClick() {
        sendEvent("android-new-finds-click");
    }

    /**
     * The origin and the genre list never change the event, so an empty or null list fires the
     * same event as a full one.
     */
    public static void trackGenresPicked(String origin, List<String> genres) {
        sendEvent("android-genres-picked");
    }
}
