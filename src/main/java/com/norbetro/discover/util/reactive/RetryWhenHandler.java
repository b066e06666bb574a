/*
 * Per-request function that retryWithPolicy passes to source.g. It turns each failure into either
 * a delayed retry or a prompt to the user. buildRetryObservable sends every error through
 * ErrorHandlerFunction to onError, which asks the RetryPolicy; when the policy hands back
 * errorSubject's own source, the handler reports itself to the static RetryHandler.
 * SubscriberAddAction and SubscriberRemoveAction keep subscriberCount. When the count reaches
 * zero, completionSubject emits this handler and completes, and RetryHandler watches for that.
 * RetryHandler.retry later calls notifyCompletion.
 */
package com.norbetro.discover.util.reactive;

import android.support.v4.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryWhenHandler implements f.c.f_2<f.b_2<? extends f.a_2<?>>, f.b_2<?>> {
    /**
     * A single RetryHandler shared by every instance. Activities attach and detach through the
     * synchronized static methods below.
     */
    private static final RetryHandler sharedRetryHandler = new RetryHandler();

    private RetryHandler.RetryPolicy policy;
    private Throwable lastError;
    private f.i.b_2<RetryWhenHandler> errorSubject;
    private f.i.c_2<RetryWhenHandler> completionSubject;
    /**
     * Counts subscriptions passing through buildRetryObservable. Reaching zero in
     * onSubscriberRemoved is the completion signal RetryHandler waits for.
     */
    private AtomicInteger subscriberCount = new AtomicInteger(0);

    public RetryWhenHandler(RetryHandler.RetryPolicy policy) {
        this.errorSubject = f.i.b_2.g();
        this.completionSubject = f.i.c_2.g();
        this.policy = policy;
    }

    public static RetryWhenHandler create() {
        return new RetryWhenHandler(RetryHandler.RetryPolicy.defaultPolicy());
    }

    f.b_2 handleNotification(f.a_2<?> notification) {
        return RetryWhenHandler.this.onError(notification.b());
    }

    public static <T> f.b_2<T> retryWithPolicy(f.b_2<T> source) {
        return source.g(RetryWhenHandler.create());
    }

    public static synchronized void attachActivity(FragmentActivity activity) {
        sharedRetryHandler.attachActivity(activity);
    }

    public static synchronized void detachActivity(FragmentActivity activity) {
        sharedRetryHandler.detachActivity(activity);
    }

    private boolean hasSubscribers() {
        return (subscriberCount.get() > 0);
    }

    /**
     * Only a decrement that lands on exactly zero fires, and it emits this handler and completes
     * completionSubject.
     */
    final void onSubscriberRemoved() {
        int remaining = subscriberCount.decrementAndGet();

        if (remaining == 0) {
            completionSubject.a(this);
            completionSubject.a();
        }
    }

    final void onSubscriberAdded() {
        subscriberCount.incrementAndGet();
    }

    /**
     * Records the error for notifyCompletion, then asks the policy. handleError returns the very
     * sourceErrors passed to it only when it gives up, so the identity check below picks out that
     * case.
     */
    public f.b_2 onError(Throwable source) {
        lastError = source;
        f.b_2<RetryWhenHandler> errorSource = errorSubject.d();
        f.b_2 errors = policy.handleError(source, errorSource);

        if (errorSource == errors) {
            // We are surfacing the error to the user, notify listeners.
            sharedRetryHandler.onError(this);
        }

        return errors;
    }

    @Override
    public f.b_2<?> a(f.b_2<? extends f.a_2<?>> errorSources) {
        return RetryWhenHandler.this.buildRetryObservable(errorSources);
    }

    public f.b_2<?> buildRetryObservable(f.b_2<? extends f.a_2<?>> errorSources) {
        // Route each error through the retry policy and count the subscribers.
        return errorSources
                .d(ErrorHandlerFunction.forHandler(this))
                .b(SubscriberAddAction.forHandler(this))
                .d(SubscriberRemoveAction.forHandler(this));
    }

    /**
     * While subscribers remain, emits on the current errorSubject and replaces it, so the next
     * give-up hands out a fresh source. Without subscribers, it ends the subject with lastError if
     * one was recorded, and otherwise completes it.
     */
    protected void notifyCompletion() {
        if (hasSubscribers()) {
            // Emit to resubscribe the source and start over with a new subject.
            errorSubject.a(this);
            errorSubject = f.i.b_2.g();
        }
        else if (lastError != null) {
            errorSubject.a(lastError);
        }
        else {
            errorSubject.a();
        }
    }

    public f.b_2<RetryWhenHandler> completionObservable() {
        return completionSubject.d().a(f.h.e_2.e());
    }
}
