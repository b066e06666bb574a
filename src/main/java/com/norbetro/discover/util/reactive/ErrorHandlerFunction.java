/*
 * Function adapter that passes each notification it receives to its owner's handleNotification and
 * returns the result. Instances come only from forHandler, so the owner is fixed at construction.
 */
package com.norbetro.discover.util.reactive;

final class ErrorHandlerFunction implements f.c.f_2<f.a_2<?>, f.b_2<?>> {
    private final RetryWhenHandler owner;

    private ErrorHandlerFunction(RetryWhenHandler owner) {
        this.owner = owner;
    }

    @Override
    public f.b_2<?> a(f.a_2<?> notification) {
        return owner.handleNotification(notification);
    }

    public static f.c.f_2<f.a_2<?>, f.b_2<?>> forHandler(RetryWhenHandler handler) {
        return new ErrorHandlerFunction(handler);
    }
}
