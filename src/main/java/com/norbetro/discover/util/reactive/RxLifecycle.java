/*
 * Ties Rx subscriptions to the lifetime of an owner object such as a fragment or activity. Owners
 * map weakly to integer ids, and each id maps to a composite subscription. A garbage-collected
 * owner therefore leaves an orphaned id, which removeStale later unsubscribes. bind wraps an
 * observable in BoundObservable, whose subscribe returns a WeakSubscription that registers itself
 * under the owner. unbind, or the wrapper's own b_ and c_, tear subscriptions down and drop the
 * owner's entry once its composite reports c_.
 */
package com.norbetro.discover.util.reactive;

import android.app.Activity;
import android.support.v4.app.Fragment;

import f.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RxLifecycle {
    private static AtomicInteger nextId = new AtomicInteger();
    /**
     * Weak keys let an owner be collected; its id then vanishes from the values while its
     * composite stays below until removeStale runs.
     */
    private static final WeakHashMap<Object, Integer> keys = new WeakHashMap<>();
    private static final Map<Integer, f.j.b_2> subscriptions = new HashMap<>();

    public static<T> BoundObservable<T> bind(Object owner, f.b_2<T> observable) {
        // A null owner gives null, so callers must check before chaining.
        return owner != null
                ? new BoundObservable<>(owner, observable)
                : null;
    }

    public static synchronized g_2 bindSubscription(Object owner, g_2 subscription) {
        // A null owner returns null and registers nothing.
        if (owner == null)
            subscription = null;
        else
            getSubscriptions(owner, true).a(subscription);

        return subscription;
    }

    private static synchronized f.j.b_2 getSubscriptions(Object owner, boolean createIfNull) {
        // Stale ids are cleared first, so a collected owner's composite does not linger across
        // lookups.
        removeStale();

        Integer id = keys.containsKey(owner) ? keys.get(owner) : null;
        if (id == null && createIfNull) {
            id = nextId.incrementAndGet();
            keys.put(owner, id);
        }

        if (id != null && !subscriptions.containsKey(id))
            subscriptions.put(id, new f.j.b_2());

        // Null only when the owner is unknown and createIfNull is false.
        return id != null && subscriptions.containsKey(id)
                ? subscriptions.get(id)
                : null;
    }

    private static synchronized void removeStale() {
        // Fewer keys than composites means some owner was collected. With three owners registered
        // and one collected, the sizes are 2 and 3, and the orphaned id is unsubscribed and
        // removed.
        if (keys.size() < subscriptions.size()) {
            List<Integer> ids = new ArrayList<>();
            ids.addAll(subscriptions.keySet());
            ids.removeAll(keys.values());
            for (Integer id : ids) {
                unsubscribe(subscriptions.get(id));
                subscriptions.remove(id);
            }
        }
    }

    public static void unsubscribe(g_2 subscription) {
        // Calls b_ only on a non-null subscription whose c_ is false; one already reporting c_ is
        // left alone.
        if (subscription != null && !subscription.c_())
            subscription.b_();
    }

    public static synchronized void unbind(Object owner, g_2... subscriptionsToRemove) {
        if (owner == null)
            return;

        f.j.b_2 subscriptions
                = getSubscriptions(owner, false);
        if (subscriptions == null)
            return;

        if (!subscriptions.c_()) {
            // With no arguments the whole composite is torn down; otherwise only the listed
            // subscriptions are unsubscribed and taken out of it.
            if (subscriptionsToRemove.length == 0) {
                subscriptions.b_();
            } else {
                for (g_2 subscription : subscriptionsToRemove) {
                    unsubscribe(subscription);
                    subscriptions.b(subscription);
                }
            }
        }

        // Once the composite reports c_, the owner's id and key are dropped, so a later bind
        // starts a fresh composite.
        if (subscriptions.c_()) {
            Integer id = keys.get(owner);
            if (id != null)
                RxLifecycle.subscriptions.remove(id);
            keys.remove(owner);
        }
    }

    public static void unsubscribeAll(g_2... subscriptionsToRemove) {
        for (g_2 sub : subscriptionsToRemove)
            unsubscribe(sub);
    }

    public static class BoundObservable<T> {
        private WeakReference<Object> ownerRef;
        private f.b_2<T> observable;

        private BoundObservable(Object owner, f.b_2<T> observable) {
            ownerRef = new WeakReference<>(owner);

            // Both the support and the platform Fragment go through bindFragment; any other
            // non-activity owner keeps the observable as given.
            if (owner instanceof Fragment || owner instanceof android.app.Fragment)
                this.observable = LifecycleTransformers.bindFragment(owner, observable);
            else if (owner instanceof Activity)
                this.observable = LifecycleTransformers.bindActivity((Activity) owner, observable);
            else
                this.observable = observable;

            if (this.observable == null)
                throw new RuntimeException("WTF");
        }

        public BoundObservable<T> observeOnMain() {
            return observeOn(f.a.b.a_2.a());
        }

        public BoundObservable<T> subscribeOnIo() {
            return subscribeOn(f.h.e_2.d());
        }

        public BoundObservable<T> subscribeOn(f.e_2 scheduler) {
            // Each scheduler call replaces the stored observable, so it only affects subscriptions
            // made afterwards.
            observable = observable.b(scheduler);
            return this;
        }

        public BoundObservable<T> observeOn(f.e_2 scheduler) {
            observable = observable.a(scheduler);
            return this;
        }

        public g_2 subscribe(f.c.b_2<? super T> onNext) {
            g_2 subscription =
                    observable.c(onNext);
            // If the owner has been collected by now, the WeakSubscription is torn down at once.
            return new WeakSubscription(ownerRef.get(), subscription);
        }

        public g_2 subscribe(f.f_2<? super T> subscriber) {
            g_2 subscription =
                    observable.b(subscriber);
            return new WeakSubscription(ownerRef.get(), subscription);
        }
    }

    public static class WeakSubscription implements g_2 {
        private WeakReference<Object> ownerRef;
        private g_2 subscription;

        public WeakSubscription(Object owner, g_2 subscription) {
            this.ownerRef = new WeakReference<>(owner);
            this.subscription = subscription;

            // Registers the wrapper itself, not the inner subscription, so unbinding the owner
            // reaches this object.
            if (owner != null)
                bindSubscription(owner, this);
            else
                b_();
        }

        @Override
        public void b_() {
            g_2 inner = subscription;
            // Clearing the field before unsubscribing makes c_ return true during unbind, so
            // unbind's call back into unsubscribe skips b_ and does not recurse.
            subscription = null;
            RxLifecycle.unsubscribe(inner);

            if (ownerRef.get() != null)
                RxLifecycle.unbind(ownerRef.get(), this);
        }

        @Override
        public boolean c_() {
            // Checks lazily: an inner subscription that has finished, or an owner that has been
            // collected, triggers teardown here, and the result is true once teardown has
            // happened.
            if (subscription != null
                    && (subscription.c_() || ownerRef.get() == null)) {
                b_();
            }

            return subscription == null;
        }
    }
}
