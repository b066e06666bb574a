// Stand-in for Urban Airship's UAirship (obfuscated com.urbanairship.s): no push service; records take-off, keeps the channel tags and the custom events it is given.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.b.i;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class s {
    private static s shared;

    private final PushManager pushManager = new PushManager();
    private final Analytics analytics = new Analytics();

    private s() {
    }

    /** Each take-off starts afresh (each Robolectric test brings its own Application). */
    public static synchronized void takeOff(Application application) {
        shared = new s();
    }

    /** shared(): fails before take-off, as the real one does. */
    public static synchronized s a() {
        if (shared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return shared;
    }

    /** getPushManager() */
    public PushManager o() {
        return pushManager;
    }

    /** getAnalytics() */
    public Analytics s() {
        return analytics;
    }

    /** Stand-in for the PushManager: keeps the channel tags. */
    public static final class PushManager {
        private final Set<String> tags = new HashSet<>();

        /** getTags(): a copy. */
        public synchronized Set<String> j() {
            return new HashSet<>(tags);
        }

        /** setTags(Set) */
        public synchronized void a(Set<String> tags) {
            this.tags.clear();
            this.tags.addAll(tags);
        }
    }

    /** Stand-in for Analytics: keeps the events added. */
    public static final class Analytics {
        private final List<i> events = new ArrayList<>();

        /** addEvent(Event) */
        public synchronized void a(i event) {
            events.add(event);
        }

        public synchronized List<i> getEvents() {
            return new ArrayList<>(events);
        }
    }
}
