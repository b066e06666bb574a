/*
 * Abstract subscriber base. Its no-argument a() calls the inherited b_(), and a(Throwable) only
 * logs the throwable with its stack trace under the "[Discover]" tag instead of rethrowing.
 * NoOpSubscriber also discards every value it gets.
 */
package com.norbetro.discover.util.reactive;

import android.util.Log;

public abstract class LoggingSubscriber<Type> extends f.f_2<Type> {
    public static <T> NoOpSubscriber<T> createNoOp() {
        return new NoOpSubscriber<T>();
    }

    @Override
    public void a() {
        b_();
    }

    @Override
    public void a(Throwable e) {
        Log.e("[Discover]", "uncaught Throwable ignored: " + e.getMessage(), e);
    }

    public static class NoOpSubscriber<T> extends LoggingSubscriber<T> {
        @Override
        public void a(T t) {
        }
    }
}
