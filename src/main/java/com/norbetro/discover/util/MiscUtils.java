/*
 * Static helpers used across the app. They convert dp and sp to pixels through the application's
 * display metrics, and format durations as clock time or words. They read playlist, song and
 * install-source values from deep-link query parameters, build MD5 keys and flatten maps to string
 * maps. They also post work to a background pool or the main thread, log exceptions, and read
 * package info and manifest meta-data through ApplicationController. Shared state is the static
 * executor, scheduler and lock, plus a main-thread Handler that is created on first use.
 */
package com.norbetro.discover.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norbetro.discover.ApplicationController;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MiscUtils {

    public static final Object lock = new Object();
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    /**
     * Core size 0 with an unbounded queue means execute queues every task and starts a worker only
     * when none is running, so background tasks run one at a time in submission order; an idle
     * worker ends after 60 seconds.
     */
    private static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, 4, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

    /**
     * Built lazily by runOnMainThread on the main Looper and reused for every later post.
     */
    private static Handler mainHandler;

    /**
     * applyDimension returns a float and the cast truncates toward zero; for example, 3 dp at
     * density 1.5 gives 4.5, which becomes 4.
     */
    public static int convertDimension(int unit, int value) {
        return (int) TypedValue.applyDimension(unit, value, ApplicationController.getAppResources().getDisplayMetrics());
    }

    public static int dpToPixels(int dp) {
        return convertDimension(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * ORs every flag together; no arguments gives 0, and (1, 4) gives 5.
     */
    public static int combineFlags(int... flags) {
        int combinedFlag = 0;
        for (int flag : flags) {
            combinedFlag |= flag;
        }
        return combinedFlag;
    }

    /**
     * Null maps to 0, the same sentinel that toDate turns back into null.
     */
    public static long toMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * Emits the view once it has been laid out with a non-zero size.
     */
    public static f.b_2<View> observePreDraw(final View view) {
        // The view is held weakly so a listener still waiting for layout does not keep the view
        // reachable.
        final WeakReference<View> viewRef = new WeakReference<View>(view);
        return f.b_2.a(new f.b_2.a_2() {
            public void subscribe(final f.f_2<? super View> subscriber) {
                // If the view was already collected when a subscriber arrives, the subscriber gets
                // b_ and no listener is registered.
                if (viewRef.get() == null) {
                    subscriber.b_();
                    return;
                }
                viewRef.get().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // Read again on every pre-draw pass because the view may be collected
                        // between frames.
                        View rootView = viewRef.get();
                        if (rootView == null) {
                            subscriber.b_();
                            return true;
                        }

                        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                        // A dead observer will never report again, so the listener is detached
                        // from it and the subscriber gets b_.
                        if (!viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnPreDrawListener(this);
                            subscriber.b_();
                            return true;
                        }

                        // The listener is removed before emitting, so the view is delivered at
                        // most once and is followed by a().
                        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
                            viewTreeObserver.removeOnPreDrawListener(this);
                            subscriber.a(rootView);
                            subscriber.a();
                            return true;
                        }

                        // Every branch returns true, so the frame is always drawn; a view with
                        // zero width or height just waits for the next pass.
                        return true;
                    }
                });
            }

            @Override
            public void call(Object subscriber) {
                subscribe((f.f_2) subscriber);
            }
        }).a(f.a.b.a_2.a());
    }

    /**
     * A null reference gives null instead of throwing.
     */
    public static <T> T getReferent(WeakReference<T> reference) {
        return reference == null ? null : reference.get();
    }

    /**
     * Gives null when package info could not be loaded.
     */
    public static String getVersionName() {
        PackageInfo packageInfo = MiscUtils.getPackageInfo2();
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * The seconds are widened to long before multiplying, so large values do not overflow int on
     * the way to milliseconds.
     */
    public static String formatDuration(int durationSeconds) {
        return formatMillis((long) durationSeconds * 1000, false);
    }

    /**
     * Hours appear only when positive. Minutes are zero-padded when hours are shown or minutes
     * exceed 9, and seconds are always two digits: (0,5,7) gives "5:07", (0,12,3) gives "12:03"
     * and (1,5,7) gives "1:05:07".
     */
    private static String formatClockTime(int hrs, int mnts, int secs) {
        StringBuilder str = new StringBuilder();
        if (hrs > 0) {
            if (hrs <= 9) {
                str.append(String.format("%d:", hrs));
            } else {
                str.append(String.format("%02d:", hrs));
            }
        }
        str.append(String.format(hrs > 0 || mnts > 9 ? "%02d:%02d" : "%d:%02d", mnts, secs));
        return str.toString();
    }

    public static int spToPixels(int size) {
        return convertDimension(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static String formatDurationSeconds(int durationSeconds, boolean makeReadable) {
        return formatMillis((long) durationSeconds * 1000, makeReadable);
    }

    /**
     * Zero or negative input leaves all parts at 0. Hours are not capped at 24; for example,
     * 3,725,000 ms splits into 1 h, 2 min, 5 s and gives "1:02:05", or "1 hr 2 min" when
     * makeReadable is true.
     */
    public static String formatMillis(long durationMillis, boolean makeReadable) {
        int hrs = 0, mnts = 0, secs = 0;
        if (durationMillis > 0) {
            hrs = (int) (durationMillis / (1000 * 60 * 60));
            mnts = (int) ((durationMillis % (1000 * 60 * 60)) / (1000 * 60));
            secs = (int) (((durationMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        }
        return makeReadable
                ? formatDurationWords(hrs, mnts, secs)
                : formatClockTime(hrs, mnts, secs);
    }

    /**
     * Reads the "id" query parameter. A "playlist_" prefix, matched in any case, is stripped, a
     * "collection_" id is kept whole, and anything else gives null. An empty result also becomes
     * null: "playlist_42" gives "42", "collection_7" stays as it is and "playlist_" gives null.
     */
    public static String parsePlaylistId(Uri targetUri) {
        String value = targetUri != null ? targetUri.getQueryParameter("id") : null;
        if (isPlaylistId(value)) {
            value = value.substring("playlist_".length());
        } else if (!isCollectionId(value)) {
            value = null;
        }
        return value == null || !value.isEmpty() ? value : null;
    }

    /**
     * Writes two lowercase hex digits per byte, padding single digits with a zero; byte 0x0A gives
     * "0a" and byte -1 gives "ff".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        String hex;
        for (int i = 0; i < bytes.length; i++) {
            hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    /**
     * The params are concatenated with no separator and with null written as "null", so ("ab","c")
     * and ("a","bc") produce the same hash. Bytes use the platform default charset.
     */
    public static String md5Hash(Object... params) {
        StringBuffer buf = new StringBuffer();
        for (Object obj : params) {
            buf.append(String.valueOf(obj));
        }
        String message = buf.toString();
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(message.getBytes());
            // The 16-byte digest becomes a 32-character hex string.
            result = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException nsae) {
            // If MD5 is unavailable, the decimal String.hashCode of the message is used instead,
            // which is a shorter and different key.
            result = String.valueOf(message.hashCode());
        }
        return result;
    }

    /**
     * 0 maps back to null, mirroring toMillis.
     */
    public static Date toDate(long millis) {
        return millis == 0 ? null : new Date(millis);
    }

    /**
     * A null map gives null. Null values are dropped. Arrays and Iterables are joined with
     * commas, and Dates are formatted with DateUtils.
     */
    public static HashMap<String, String> toStringMap(Map<String, ?> sourceMap) {
        if (sourceMap == null) {
            return null;
        }
        HashMap<String, String> stringMap = new HashMap<String, String>();
        String stringValue;
        for (String key : sourceMap.keySet()) {
            Object origValue = sourceMap.get(key);
            if (origValue == null) {
                continue;
            }

            Iterable<?> iterableValue = null;
            // Arrays, primitive ones included, are read through reflection so that, for example,
            // an int[] is joined the same way as a List.
            if (origValue.getClass().isArray()) {
                List<Object> elements = new ArrayList<Object>();
                for (int i = 0; i < Array.getLength(origValue); i++) {
                    elements.add(Array.get(origValue, i));
                }
                iterableValue = elements;
            } else if (origValue instanceof Iterable<?>) {
                iterableValue = (Iterable<?>) origValue;
            }

            if (iterableValue != null) {
                List<String> items = new ArrayList<String>();
                for (Object item : iterableValue) {
                    items.add(item instanceof Date ? DateUtils.formatDate((Date) item) : item.toString());
                }

                // Elements are joined with commas; [1, 2, 3] gives "1,2,3" and an empty collection
                // gives "".
                stringValue = TextUtils.join(",", items);
            } else {
                stringValue = origValue.toString();
            }

            stringMap.put(key, stringValue);
        }

        return stringMap;
    }

    /**
     * Null maps are skipped, and each map is flattened with toStringMap, so null values are
     * dropped. When keys repeat, the value from the later map wins, and no arguments gives an
     * empty map.
     */
    public static Map<String, String> mergeMaps(Map<String, ?>... maps) {
        HashMap<String, String> result = new HashMap<String, String>();
        for (Map<String, ?> m : maps) {
            if (m != null) {
                result.putAll(toStringMap(m));
            }
        }

        return result;
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * A delay of zero or less posts the runnable without delay, to run on a later pass of the main
     * loop, even when the caller is already on the main thread.
     */
    public static void runOnMainThread(Runnable runnable, int postDelayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (postDelayMillis > 0) {
            mainHandler.postDelayed(runnable, postDelayMillis);
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void logException(Throwable throwable) {
        // When c_2.j() is true the throwable goes to a_2.a. Otherwise it is written to logcat at
        // error level with its message.
        if (c.a.a.a.c_2.j()) {
            com.a.a.a_2.a(throwable);
        } else {
            Log.e("Utils.logException", throwable.getMessage(), throwable);
        }
    }

    public static boolean isPlaylistId(String playlistId) {
        // The prefix test lowercases the id with the default locale, so "Playlist_9" also matches.
        return playlistId != null && playlistId.toLowerCase().startsWith("playlist_");
    }

    @NonNull
    public static PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;
        try {
            Context applicationContext = ApplicationController.getAppContext();
            packageInfo = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return packageInfo;
    }

    public static String getString2(int resourceId) {
        return ApplicationController.getAppResources().getString(resourceId);
    }

    public static String getString(int resourceId) {
        return getString2(resourceId);
    }

    /**
     * Seconds are shown only when minutes are zero: (1,0,30) gives "1 hr 30 secs", (0,2,45) gives
     * "2 min" and (0,0,0) gives "0 secs".
     */
    private static String formatDurationWords(int hrs, int mnts, int secs) {
        StringBuilder str = new StringBuilder();
        if (hrs > 0) {
            if (hrs <= 9) {
                str.append(String.format("%d hr ", hrs));
            } else {
                str.append(String.format("%02d hr ", hrs));
            }
        }

        if (mnts > 0) {
            if (mnts <= 9) {
                str.append(String.format("%d min", mnts));
            } else {
                str.append(String.format("%02d min", mnts));
            }
        } else {
            if (secs <= 9) {
                str.append(String.format("%d secs", secs));
            } else {
                str.append(String.format("%02d secs", secs));
            }
        }

        return str.toString();
    }

    public static String getInstallSource(Uri targetUri) {
        String value = targetUri != null ? targetUri.getQueryParameter("install_source") : null;
        // Both a missing and an empty parameter give null.
        return value == null || !value.isEmpty() ? value : null;
    }

    public static boolean isCollectionId(String playlistId) {
        return playlistId != null && playlistId.toLowerCase().startsWith("collection_");
    }

    /**
     * Null when the application info can't be found or the manifest declares no meta-data.
     */
    public static Bundle getAppMetaData() {
        Context appContext = ApplicationController.getAppContext();
        Bundle metaData = null;
        try {
            ApplicationInfo appInfo =
                    appContext.getPackageManager()
                            .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return metaData;
    }

    /**
     * Ids come from "song_id", then "songs", then "id", with comma-separated lists allowed in the
     * last two. The LinkedHashSet drops duplicates and keeps first-seen order. A value that is not
     * an integer aborts parsing and keeps what was already added: "?song_id=5&songs=3,5" gives [5,
     * 3], and "?songs=3,x,4" gives [3].
     */
    public static Set<Integer> parseSongIds(Uri targetUri) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        if (targetUri != null) {
            try {
                String singleId = targetUri.getQueryParameter("song_id");
                String commaDelimited = targetUri.getQueryParameter("songs");
                String dryRun = targetUri.getQueryParameter("id");
                if (singleId != null) {
                    ids.add(Integer.parseInt(singleId));
                }

                if (commaDelimited != null) {
                    for (String id : commaDelimited.split(",")) {
                        ids.add(Integer.parseInt(id));
                    }
                }

                if (dryRun != null) {
                    for (String id : dryRun.split(",")) {
                        ids.add(Integer.parseInt(id));
                    }
                }
            } catch (Exception e) {
            }
        }
        return ids;
    }

    public static boolean isCustomPlaylist(String playlistId) {
        // True unless the id exactly matches one of the five built-in playlist names; the match is
        // case-sensitive.
        return !playlistId.equals("discover_songs_playlist") &&
                !playlistId.equals("listened_songs_playlist") &&
                !playlistId.equals("saved_songs_playlist") &&
                !playlistId.equals("trending_songs_playlist") &&
                !playlistId.equals("new_finds_playlist");
    }
}
