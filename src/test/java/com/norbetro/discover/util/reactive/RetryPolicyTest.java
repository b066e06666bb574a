/*
 * Feeds RetryHandler.RetryPolicy.defaultPolicy() errors in the form a failed request's future
 * reports them, and measures what handleError returns. RxJava's computation scheduler is routed to
 * a TestScheduler, so delayOf finds a retry's delay by advancing virtual time in 100 ms steps
 * until its subscriber gets a value. A retry shows as a delay. Giving up shows as giveUp itself
 * being returned, or as a result that errors with the very error passed in. One policy instance
 * keeps its attempt count across calls, and the tests read that count from the growing delays.
 */
package com.norbetro.discover.util.reactive;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.norbetro.discover.net.request.ApiRequest;
import com.norbetro.discover.net.request.RequestFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The policy sees what a failed request's future throws: an ExecutionException around the Volley error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryPolicyTest {

    private final TestScheduler clock = new TestScheduler();
    private final f.b_2<Object> giveUp = f.b_2.b();

    @Before
    public void setUp() {
        // Delays built on the computation scheduler then run on clock and move only when delayOf
        // advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void tearDown() {
        // Drops the hook so later tests get the real computation scheduler again.
        RxJavaHooks.reset();
    }

    @Test
    public void aNetworkErrorIsRetriedAfter500_1000_1500MsThenHandedOnAndCountedAfresh() throws Exception {
        RetryHandler.RetryPolicy policy = RetryHandler.RetryPolicy.defaultPolicy();
        Throwable offline = failed(new NoConnectionError());
        // Each retry waits 500 ms longer than the last: 500, then 1000, then 1500.
        assertEquals(500, delayOf(policy.handleError(offline, giveUp)));
        assertEquals(1000, delayOf(policy.handleError(offline, giveUp)));
        assertEquals(1500, delayOf(policy.handleError(offline, giveUp)));
        // The fourth failure hands back the fallback object itself, not a delayed retry.
        assertSame(giveUp, policy.handleError(offline, giveUp));
        // Giving up resets the count, so the next failure waits 500 ms again.
        assertEquals(500, delayOf(policy.handleError(offline, giveUp)));
    }

    @Test
    public void serverErrorsAreRetriedClientAuthAndOtherErrorsFailAtOnce() throws Exception {
        RetryHandler.RetryPolicy policy = RetryHandler.RetryPolicy.defaultPolicy();
        // A 503 is retried; it is the first attempt, so it waits 500 ms.
        assertEquals(500, delayOf(policy.handleError(failed(new ServerError(response(503))), giveUp)));
        // A 404, an auth failure and a wrapped non-Volley exception each end at once with that
        // same error object.
        for (Throwable error : new Throwable[] {failed(new ServerError(response(404))), failed(new AuthFailureError()),
                new ExecutionException(new IllegalStateException())}) {
            TestSubscriber<Object> subscriber = new TestSubscriber<>();
            policy.handleError(error, giveUp).subscribe(subscriber);
            subscriber.assertError(error);
        }
        // The errors that failed at once neither counted nor reset attempts, so after the one 503
        // this retry waits 1000 ms.
        assertEquals(1000, delayOf(policy.handleError(failed(new NoConnectionError()), giveUp)));
    }

    /** After how many milliseconds the retry stream fires. */
    private long delayOf(f.b_2<?> retry) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        retry.subscribe(subscriber);
        long waited = 0;
        // Stops at the first value or after 10000 ms. The result is the delay rounded up to 100
        // ms, and 10000 means nothing fired.
        while (subscriber.getValueCount() == 0 && waited < 10000) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            waited += 100;
        }
        return waited;
    }

    private static Throwable failed(VolleyError error) throws InterruptedException {
        RequestFuture<Object> future = RequestFuture.create();
        // Method 0 is Volley's GET; nothing is sent, since the error is delivered by hand.
        ApiRequest<Object> request = new ApiRequest<>(0, "http://localhost/", Object.class, null);
        // The future is the request's error listener, so deliverError completes it with the error.
        request.setErrorListener(future);
        request.deliverError(error);
        try {
            future.get();
        } catch (ExecutionException e) {
            // get() throws the delivered error wrapped in an ExecutionException, which is returned
            // as is.
            return e;
        }
        // Reached only if the future completed without an error.
        throw new AssertionError("no error");
    }

    private static NetworkResponse response(int status) {
        // Only the status varies; the body and headers are empty, with no not-modified flag and
        // zero network time.
        return new NetworkResponse(status, new byte[0], false, 0, Collections.emptyList());
    }
}
