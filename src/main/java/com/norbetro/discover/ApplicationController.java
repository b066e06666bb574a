/*
 * Boots the app process and serves as a static hub for app-wide state. onCreate stores the
 * instance, loads the bundled server settings, starts the SDKs, opens the database, builds the
 * dependency graph and registers an activity counter. Most static accessors then reach everything
 * through the stored instance, so they work only after onCreate has run. Persistent state lives in
 * the default SharedPreferences under fixed keys, each with a paired reader and writer. The
 * playing and logged-in flags and the activity counts live only in memory and are lost with the
 * process.
 */
package com.norbetro.discover;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norbetro.discover.content.schema.DatabaseMaintenance;
import com.norbetro.discover.di.AppModule;
import com.norbetro.discover.feedback.FeedbackManager;
import com.norbetro.discover.media.PlaybackSnapshot;
import com.norbetro.discover.playlists.component.AppComponent;
import com.norbetro.discover.playlists.component.DaggerAppComponent;
import com.norbetro.discover.util.push.PushNotificationProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The app's Application: starts the crash reporter, the push service with the app's notification
 * factory and the image pipeline, opens the database, builds the injector, and keeps the app-wide
 * flags and preferences the screens read.
 */
public class ApplicationController extends Application {

    /**
     * Minimum gap between feed refreshes: 24 hours, which is 86,400,000 ms.
     */
    private static final long FEED_REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(24);

    private static ApplicationController instance;
    private static boolean playing;
    private static boolean loggedIn;
    private static final f.i.b_2<Boolean> loggedInSubject = f.i.b_2.g();

    private final Properties settings = new Properties();
    private AppComponent appComponent;
    /**
     * Counts activities that are between onStart and onStop; isAppActive reads it.
     */
    private int startedActivities;
    /**
     * Counts activities that are between onCreate and onDestroy; hasNoActivity reads it.
     */
    private int createdActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static accessors work for code that runs during the rest
        // of onCreate.
        instance = this;

        // The bundled settings name the servers the app talks to.
        try (InputStream in = getAssets().open("application_settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // A missing or unreadable settings file stops startup, since getApiUrl and
            // getBeaconUrl would have nothing to return.
            throw new IllegalStateException(e);
        }

        c.a.a.a.c_2.with(this);
        com.urbanairship.s.takeOff(this);
        com.urbanairship.s.a().o().setNotificationFactory(new PushNotificationProvider(this));
        Fresco.initialize(this);
        DatabaseMaintenance.init(this);
        // The component is built once, here; getAppComponent returns null before this line has
        // run.
        appComponent = DaggerAppComponent.builder().setApplicationModule(new AppModule(this)).build();
        // Registered before any activity is created, so both counters start from zero and their
        // increments and decrements stay paired.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        FeedbackManager.recordSession();
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static SharedPreferences getAppPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /**
     * The REST API's base URL, ending with "/".
     */
    public static String getApiUrl() {
        // Null if the key is missing from the settings file.
        return instance.settings.getProperty("api.base.url");
    }

    /**
     * The beacon's base URL, without a trailing "/".
     */
    public static String getBeaconUrl() {
        return instance.settings.getProperty("beacon.base.url");
    }

    /**
     * The artist's page, shown in the artist overlay.
     */
    public static String discoveryUrlFor(int artistId) {
        // Relies on the trailing slash of getApiUrl; e.g. artistId 42 gives the base URL followed
        // by artist_page?artist_id=42.
        return getApiUrl() + "artist_page?artist_id=" + artistId;
    }

    public static boolean isDebugSigned(Context context) {
        // Tests only the debuggable bit of the installed app's flags, whatever key the app was
        // signed with.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static long getLastUpdateOrInstallTime() {
        try {
            PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            // Takes the later of the two times, so an update counts over the original install.
            return Math.max(info.firstInstallTime, info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for no known time.
            return 0L;
        }
    }

    // Referrer data, written by InstallReferrerReceiver and MainActivity.handleDeepLink.

    public static List<Integer> getReferrerSongIds() {
        List<Integer> ids = new ArrayList<>();
        // Each stored string must be a decimal integer, or Integer.valueOf throws
        // NumberFormatException. An absent set gives an empty list, and the ids come back in no
        // fixed order.
        for (String id : getAppPrefs().getStringSet("PREF_REFERRER_SONG_IDS", new HashSet<String>())) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    public static String getReferrerPlaylistId() {
        return getAppPrefs().getString("PREF_REFERRER_PLAYLIST_ID", null);
    }

    public static String getReferrerInstallSource() {
        return getAppPrefs().getString("PREF_REFERRER_INSTALL_SOURCE", null);
    }

    public static boolean isReferrerFromPush() {
        return getAppPrefs().getBoolean("PREF_REFERRER_FROM_PUSH", false);
    }

    /** Called once the launch or a new link has taken the referrer, so no later launch replays it. */
    public static void clearReferrer() {
        // commit writes synchronously before returning, unlike the apply calls elsewhere, so the
        // referrer is gone from storage before the caller goes on.
        getAppPrefs().edit().remove("PREF_REFERRER_SONG_IDS").remove("PREF_REFERRER_PLAYLIST_ID")
                .remove("PREF_REFERRER_INSTALL_SOURCE").remove("PREF_REFERRER_FROM_PUSH").commit();
    }

    // First run and tours.

    public static boolean isFirstRun() {
        // True until markFirstRunDone stores false, and true again after the app's data is
        // cleared.
        return getAppPrefs().getBoolean("PREF_FIRST_RUN", true);
    }

    public static void markFirstRunDone() {
        getAppPrefs().edit().putBoolean("PREF_FIRST_RUN", false).apply();
    }

    public static boolean shouldShowGenresTour() {
        return !getAppPrefs().getBoolean("PREF_GENRES_TOUR_SEEN", false);
    }

    public static void markGenresTourSeen() {
        getAppPrefs().edit().putBoolean("PREF_GENRES_TOUR_SEEN", true).apply();
    }

    /**
     * Set once the discover sequence has been loaded unshuffled for the picked genres.
     */
    public static boolean isDebugBuild() {
        // Reads the sequence-loaded flag, which stays false until setDebugBuild(true) stores it.
        return getAppPrefs().getBoolean("PREF_SEQUENCE_LOADED", false);
    }

    public static void setDebugBuild(boolean value) {
        getAppPrefs().edit().putBoolean("PREF_SEQUENCE_LOADED", value).apply();
    }

    // Feed refresh bookkeeping.

    public static boolean isFeedRefreshDue() {
        long last = getAppPrefs().getLong("PREF_FEED_REFRESHED_AT", 0L);
        // A refresh that never happened reads as 0, so one is due at once. E.g. a refresh 23 hours
        // ago is not due yet and one 24 hours ago is. A clock set back before last makes the
        // difference negative, which postpones the refresh.
        return System.currentTimeMillis() - last >= FEED_REFRESH_INTERVAL;
    }

    public static void markFeedRefreshed() {
        getAppPrefs().edit().putLong("PREF_FEED_REFRESHED_AT", System.currentTimeMillis()).apply();
    }

    /**
     * The content model is ready once the feed has been stored at least once.
     */
    public static boolean isContentModelReady() {
        // Only the key's presence counts, so the first markFeedRefreshed turns this true; nothing
        // in this class removes the key.
        return getAppPrefs().contains("PREF_FEED_REFRESHED_AT");
    }

    public static Set<String> getLastFeedGenres() {
        // Copied because the set returned by getStringSet must not be modified; callers may change
        // the copy freely.
        return new HashSet<>(getAppPrefs().getStringSet("PREF_FEED_GENRES", new HashSet<String>()));
    }

    public static void saveLastFeedGenres(Set<String> genres) {
        // Stored as a copy so later changes to the caller's set do not alter what was saved.
        getAppPrefs().edit().putStringSet("PREF_FEED_GENRES", new HashSet<>(genres)).apply();
    }

    // Saved playback.

    public static void savePlaybackState(PlaybackSnapshot snapshot) {
        // All three values go in one edit. getSavedPlayback treats the timestamp key as the marker
        // for the whole snapshot.
        getAppPrefs().edit()
                .putInt("PREF_PLAYBACK_ENTRY_ID", snapshot.getEntryId())
                .putInt("PREF_PLAYBACK_PROGRESS", snapshot.getProgressMs())
                .putLong("PREF_PLAYBACK_TIMESTAMP", snapshot.getTimestamp())
                .apply();
    }

    public static PlaybackSnapshot getSavedPlayback() {
        SharedPreferences prefs = getAppPrefs();
        // No timestamp means nothing is saved. Otherwise a missing entry id or progress would read
        // back as 0.
        if (!prefs.contains("PREF_PLAYBACK_TIMESTAMP")) {
            return null;
        }
        return new PlaybackSnapshot(prefs.getInt("PREF_PLAYBACK_ENTRY_ID", 0),
                prefs.getInt("PREF_PLAYBACK_PROGRESS", 0), prefs.getLong("PREF_PLAYBACK_TIMESTAMP", 0L));
    }

    public static void clearSavedPlayback() {
        // Removes the timestamp together with the other two keys, so getSavedPlayback returns null
        // afterwards.
        getAppPrefs().edit()
                .remove("PREF_PLAYBACK_ENTRY_ID")
                .remove("PREF_PLAYBACK_PROGRESS")
                .remove("PREF_PLAYBACK_TIMESTAMP")
                .apply();
    }

    // Process-wide flags, kept across a recreation by MainActivity's saved state.

    public static boolean isPlaying() {
        // Held in memory only, so it is false at every process start until setPlaying changes it.
        return playing;
    }

    public static void setPlaying(boolean value) {
        playing = value;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean value) {
        // The field is assigned before the next line runs, so isLoggedIn already returns the new
        // value by then.
        loggedIn = value;
        loggedInSubject.a(value);
    }

    public static f.b_2<Boolean> observeLoggedIn() {
        return loggedInSubject.d();
    }

    // Tokens of the old OAuth login, replaced by the access/refresh token session.

    public static boolean hasOAuthTokens() {
        // Checks only the token key; clearOAuthTokens also removes the secret.
        return getAppPrefs().contains("PREF_OAUTH_TOKEN");
    }

    public static void clearOAuthTokens() {
        getAppPrefs().edit().remove("PREF_OAUTH_TOKEN").remove("PREF_OAUTH_SECRET").apply();
    }

    // Activity state.

    public static boolean isAppActive() {
        // False before onCreate has run and once every started activity has stopped. E.g. two
        // starts and one stop leave 1, so the app counts as active.
        return instance != null && instance.startedActivities > 0;
    }

    public static boolean hasNoActivity() {
        // True before onCreate has run, and again once every created activity has been destroyed.
        return instance == null || instance.createdActivities == 0;
    }

    /**
     * Inner rather than static so the callbacks update the enclosing instance's counters; the
     * platform calls them on the main thread.
     */
    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdActivities++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Paired with onActivityStarted. Resume and pause are not counted, so a paused but
            // still started activity keeps the app active.
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Paired with onActivityCreated in the same way.
            createdActivities--;
        }
    }
}
