/*
 * Action bound to one RetryWhenHandler that increments the handler's subscriber count each time it
 * runs. buildRetryObservable attaches it through forHandler.
 */
package com.norbetro.discover.util.reactive;

final class SubscriberAddAction implements f.c.a_2 {
    private final RetryWhenHandler owner;

    private SubscriberAddAction(RetryWhenHandler owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.onSubscriberAdded();
    }

    public static f.c.a_2 forHandler(RetryWhenHandler handler) {
        return new SubscriberAddAction(handler);
    }
}
