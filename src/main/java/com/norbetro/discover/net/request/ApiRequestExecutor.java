/*
 * Runs an ApiRequest through requestQueue and exposes its outcome as an f.b_2 built from a
 * RequestFuture that is both the request's response listener and its error listener. A per-call
 * AtomicInteger shared by two callbacks queues the request once, for the first subscriber, and
 * cancels the future when the count returns to zero before it is done. Errors from requests tagged
 * VOLLEY_TAG_OAUTH2_TOKEN_REFRESH_ERROR end the session.
 */
package com.norbetro.discover.net.request;

import com.android.a.m;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.auth.SessionManager;
import com.norbetro.discover.util.reactive.RetryWhenHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class ApiRequestExecutor {

	private final m requestQueue;
	private final SessionManager session;
    private final NavigationPresenter tracker;

	public ApiRequestExecutor(m requestQueue, SessionManager session, NavigationPresenter tracker) {
		this.requestQueue = requestQueue;
        this.session = session;
		this.tracker = tracker;
	}

	public <T> f.b_2<T> execute(final ApiRequest<T> request) {

        final RequestFuture<T> future = RequestFuture.create();
        future.setRequest(request);

        request.setResponseListener(future);
        request.setErrorListener(future);

        final AtomicInteger subscriberCount = new AtomicInteger(0);

        return f.b_2.a(future)
               .b(f.h.e_2.e())
               .a(f.a.b.a_2.a())
               .b(() -> deliverIfDone(future, request))
               .g(RetryWhenHandler.create())
               .b(() -> enqueueIfFirst(subscriberCount, request))
               .d(() -> cancelIfUnused(subscriberCount, future))
               .a((Throwable e) -> reportError(request, e));
	}

    private void reportError(final ApiRequest<?> request, final Throwable e) {
        handleError(request, e);
    }

    private void handleError(final ApiRequest<?> request, final Throwable e) {
        if(request.b() instanceof String) {
            String tag = (String)request.b();
            if(tag != null && tag.equals("VOLLEY_TAG_OAUTH2_TOKEN_REFRESH_ERROR")){
                // A null user with LoginMethod.None ends the session before tracker.seekToStart()
                // is called.
                session.updateSession(null, SessionManager.LoginMethod.None, true);
                tracker.seekToStart();
            }
        }
    }

    private void deliverIfDone(final RequestFuture<?> future, final ApiRequest<?> req) {
        // Only a future holding an error is reset and queued again, so a request that has
        // succeeded or is still pending is not sent twice.
        if (future.clearError()) {
            requestQueue.a(req);
        }
    }

    private void enqueueIfFirst(final AtomicInteger subscriberCount, final ApiRequest<?> request) {
        if (subscriberCount.incrementAndGet() == 1) {
            requestQueue.a(request);
        }
    }

    private static void cancelIfUnused(final AtomicInteger subscriberCount,  final RequestFuture<?> future) {
        // The isDone check keeps a finished request from being cancelled when the last subscriber
        // leaves.
        if (subscriberCount.decrementAndGet() == 0 && !future.isDone()) {
            future.cancel(true);
        }
    }

}
