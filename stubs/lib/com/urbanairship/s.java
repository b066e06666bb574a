// Stand-in for Urban Airship's UAirship (obfuscated com.urbanairship.s): no push service; records take-off, keeps the channel tags and the custom events it is given, and posts a delivered push through the installed notification factory.
package com.urbanairship;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.urbanairship.b.i;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.a.e_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class s {
    private static s shared;

    private final PushManager pushManager;
    private final Analytics analytics = new Analytics();

    private s(Application application) {
        pushManager = new PushManager(application);
    }

    /** Each take-off starts afresh (each Robolectric test brings its own Application). */
    public static synchronized void takeOff(Application application) {
        shared = new s(application);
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

    /** Stand-in for the PushManager: keeps the channel tags and the notification factory. */
    public static final class PushManager {
        private final Set<String> tags = new HashSet<>();
        private final Context context;
        private e_2 notificationFactory;

        PushManager(Context context) {
            this.context = context;
        }

        /** setNotificationFactory(NotificationFactory) */
        public synchronized void setNotificationFactory(e_2 factory) {
            this.notificationFactory = factory;
        }

        /**
         * What the push service does with an incoming push: asks the factory for the id and the
         * notification and posts it; a null notification posts nothing. Returns the id posted, or
         * -1.
         */
        public int deliverPush(PushMessage message) {
            e_2 factory;
            synchronized (this) {
                factory = notificationFactory;
            }
            if (factory == null) {
                return -1;
            }
            int id = factory.a(message);
            Notification notification = factory.a(message, id);
            if (notification == null) {
                return -1;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(id, notification);
            return id;
        }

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
