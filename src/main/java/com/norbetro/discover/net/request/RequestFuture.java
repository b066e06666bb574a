/*
 * Collects one result or error from a request and lets callers block on it through Future.get. The
 * a callbacks store the value or error under the instance monitor and wake waiters, and
 * awaitResult reads them under the same monitor. clearError resets an error so the same future can
 * wait for a resent request. Cancellation and isCancelled are delegated to the request given to
 * setRequest.
 */
package com.norbetro.discover.net.request;

import com.android.a.l;
import com.android.a.n;
import com.android.a.s;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future that blocks until the request delivers a response or an error.
 */
public class RequestFuture<T> implements n.a_2, n.b_2<T>, Future<T> {

    private boolean done = false;

    private T response;
    private s error;
    private l<?> request;
    private final Object lock = new Object();

    private RequestFuture() {
    }

    public static <E> RequestFuture<E> create() {
        return new RequestFuture<>();
    }

    private synchronized T awaitResult(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        if (error != null)
            throw new ExecutionException(error);
        if (done)
            return response;

        // A null timeout waits without limit. Zero or a negative timeout does not wait, so the
        // call returns at once with the result or a TimeoutException.
        if (timeoutMs == null) {
            wait(0);
        } else if (timeoutMs > 0) {
            wait(timeoutMs);
        }

        if (error != null)
            throw new ExecutionException(error);
        // wait can also return on timeout or a spurious wakeup, so done is checked again and its
        // absence reported as TimeoutException.
        if (!done)
            throw new TimeoutException();
        return response;
    }

    public void setRequest(l<?> request) {
        this.request = request;
    }

    @Override
    public synchronized void a(s error) {
        // done stays false on error; isDone still reports true because it also checks error.
        this.error = error;
        this.notifyAll();
    }

    @Override
    public synchronized void a(T response) {
        this.done = true;
        this.response = response;
        notifyAll();
    }

    public synchronized boolean clearError() {
        boolean cleared = false;
        if (this.error != null) {
            this.error = null;
            done = false;
            cleared = true;
        }
        return cleared;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Returns false without a request or once done; mayInterruptIfRunning is ignored.
        if (request != null && !isDone()) {
            request.h();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    @Override
    public boolean isCancelled() {
        return request == null ? false : request.i();
    }

    @Override
    public boolean isDone() {
        return done || error != null || isCancelled();
    }
}
