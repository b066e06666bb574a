package com.norbetro.discover.util.reactive;

import rx.Subscription;

/**
 * Like RxLifecycle.unsubscribe, for a plain rx.Subscription.
 */
public final class SubscriptionUtils {

    private SubscriptionUtils() {}

    /** Does nothing for a null or already unsubscribed subscription. */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
