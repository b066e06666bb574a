/*
 * Counterpart of SubscriberAddAction: each run decrements the owner's subscriber count, and the
 * owner signals completion when the count reaches zero.
 */
package com.norbetro.discover.util.reactive;

final class SubscriberRemoveAction implements f.c.a_2 {
    private final RetryWhenHandler owner;

    private SubscriberRemoveAction(RetryWhenHandler owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.onSubscriberRemoved();
    }

    public static f.c.a_2 forHandler(RetryWhenHandler handler) {
        return new SubscriberRemoveAction(handler);
    }
}
