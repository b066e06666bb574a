/*
 * Collects requests whose automatic retries ran out, and shows the user one dialog with a retry
 * button. startMonitoring groups reported handlers into lists, and each non-empty list goes to
 * addErrors. addErrors stores the handlers in pendingErrors, shows the Retry dialog and starts a
 * check over every pending handler's completionObservable. Pressing retry shows the Retrying
 * dialog, calls notifyCompletion on each pending handler, and subscribes onRetryTimeout to a
 * five-second source. Either that timeout or the completion check resets the dialog and returns to
 * the grouped monitoring. The activity is dropped once it is finishing.
 */
package com.norbetro.discover.util.reactive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.android.a.q;
import com.android.a.r;
import com.norbetro.discover.R;
import com.norbetro.discover.util.MiscUtils;

import f.g_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class RetryHandler {
    /**
     * RetryWhenHandler.onError pushes each handler that gave up here through onError. Whichever
     * subscription subscribeErrors last set up decides how the handlers are grouped.
     */
    private final f.i.c_2<RetryWhenHandler> errorSubject = f.i.c_2.g();
    private FragmentActivity activity;
    /**
     * Handlers the user is being asked about. Being a set, a handler reported twice before a retry
     * is notified only once.
     */
    private Set<RetryWhenHandler> pendingErrors = new HashSet<RetryWhenHandler>();
    /**
     * The current combined watch over the pending handlers' completionObservables. Each
     * checkConnectivity call replaces it, and onRetryTimeout ends it.
     */
    private g_2 connectivityCheck;
    /**
     * Holds the error subscription and, after a retry, the timeout subscription too. Each
     * subscribeErrors call ends it and creates a new one.
     */
    private f.j.b_2 subscription;
    private Dialog dialog;
    /**
     * Mode of the dialog being shown, or null after reset. onRetryTimeout resets only while this
     * is Retrying.
     */
    private DialogState state;

    public RetryHandler() {
        // Monitoring starts at construction, so errors are collected before any activity is
        // attached.
        startMonitoring();
    }

    /**
     * Does nothing without a live activity. Otherwise it switches to one-by-one delivery and
     * records the mode at once. The dialog swap runs on the UI thread, where any existing dialog
     * is dismissed before the new one replaces it.
     */
    private synchronized void showDialog(final DialogState dialogState) {
        if (this.getActivity() == null) {
            return;
        }

        // Receive errors unbuffered while a dialog is shown.
        flushErrors();

        state = dialogState;
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }

                dialog = createDialog(dialogState);
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
    }

    private void subscribeErrors(f.b_2<List<RetryWhenHandler>> source) {
        // Only one error subscription is active at a time: b_() is called on the previous holder
        // unless its c_() reports true. The timeout that retry adds lives in the same holder.
        if (subscription != null && !subscription.c_()) {
            subscription.b_();
        }

        subscription = new f.j.b_2();
        g_2 errorSubscription = source
                .a(f.a.b.a_2.a())
                .b(f.a.b.a_2.a())
                .b(new f.f_2<List<RetryWhenHandler>>() {
                    @Override
                    public void a(List<RetryWhenHandler> retryWhenErrors) {
                        addErrors(retryWhenErrors);
                    }

                    @Override
                    public void a(Throwable e) {
                        // Nothing
                    }

                    @Override
                    public void a() {
                        // Nothing
                    }
                });

        this.subscription.a(errorSubscription);
    }

    /**
     * Synchronized like showDialog and reset. Adds the list (duplicates collapse in the set),
     * switches to the Retry dialog, and restarts the check so it covers the handlers just added.
     */
    private synchronized void addErrors(List<RetryWhenHandler> errors) {
        pendingErrors.addAll(errors);
        showDialog(DialogState.Retry);

        // Check connectivity again
        checkConnectivity();
    }

    /**
     * Retry uses Builder.show(), so that dialog is already visible when it is returned; the
     * Retrying progress dialog is returned unshown. The retry dialog cannot be cancelled. The
     * method returns null when there is no live activity or when the mode is null.
     */
    private AlertDialog createDialog(DialogState dialogState) {
        if (this.getActivity() == null) {
            return null;
        }

        if (dialogState == DialogState.Retry) {
            return new AlertDialog.Builder(new android.view.ContextThemeWrapper(this.getActivity(), R.style.AlertDialogCustom))
                    .setTitle(MiscUtils.getString2(R.string.error_dialog_title))
                    .setMessage(MiscUtils.getString2(R.string.network_failure_message))
                    .setPositiveButton(MiscUtils.getString2(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retry();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        else if (dialogState == DialogState.Retrying) {
            ProgressDialog progressDialog = new ProgressDialog(new android.view.ContextThemeWrapper(this.getActivity(), R.style.AlertDialogCustom));
            progressDialog.setTitle(MiscUtils.getString2(R.string.network_failure_reconnecting_title));
            progressDialog.setMessage(MiscUtils.getString2(R.string.network_failure_reconnecting));
            return progressDialog;
        }

        return null;
    }

    /**
     * Returns the activity only while it is not finishing. A finishing activity is forgotten here,
     * so later calls return null until attachActivity runs again.
     */
    private FragmentActivity getActivity() {
        FragmentActivity result = null;

        if (activity != null && !activity.isFinishing()) {
            result = activity;
        }
        else {
            activity = null;
        }

        return result;
    }

    /**
     * Dismisses the dialog on the UI thread when an activity is live and clears dialog and state.
     * It then calls startMonitoring, which replaces the one-by-one subscription that showDialog
     * set up.
     */
    private synchronized void reset() {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }

        dialog = null;
        state = null;

        // Start monitoring again
        startMonitoring();
    }

    /**
     * Called by the retry button. With nothing pending it only resets.
     */
    private void retry() {
        if (pendingErrors.isEmpty()) {
            reset();
            return;
        }

        // Everything after this needs pending handlers. The showDialog call has just created a new
        // subscription through flushErrors, so the timeout below joins it.
        showDialog(DialogState.Retrying);

        if (!pendingErrors.isEmpty()) {
            for (RetryWhenHandler retryWhenError : pendingErrors) {
                retryWhenError.notifyCompletion();
            }

            pendingErrors.clear();

            if (subscription != null) {
                g_2 errorSubscription = f.b_2.a(5, TimeUnit.SECONDS)
                        .a(f.a.b.a_2.a())
                        .b(f.a.b.a_2.a())
                        .c(new f.c.b_2<Long>() {
                            @Override
                            public void call(Long delay) {
                                onRetryTimeout();
                            }
                        });

                subscription.a(errorSubscription);
            }
        }
    }

    /**
     * Closes the Retrying dialog if it is still showing and ends any check in progress. While the
     * state is Retry, the user's prompt is left open.
     */
    private void onRetryTimeout() {
        if (state == DialogState.Retrying) {
            reset();
        }

        if (connectivityCheck != null && !connectivityCheck.c_()) {
            connectivityCheck.b_();
        }

        connectivityCheck = null;
    }

    /**
     * Runs when the combined check fires. It clears the pending handlers and resets as a timeout
     * would; checkConnectivity then finds the set empty and starts no new check.
     */
    private void onReconnected() {
        pendingErrors.clear();
        onRetryTimeout();

        checkConnectivity();
    }

    /**
     * Ends any running check. If handlers are pending, it combines their completionObservables
     * through a combiner whose values are ignored, and calls onReconnected when the result fires.
     * With nothing pending, connectivityCheck keeps the old, ended value.
     */
    private void checkConnectivity() {
        if (connectivityCheck != null && !connectivityCheck.c_()) {
            connectivityCheck.b_();
        }

        if (!pendingErrors.isEmpty()) {
            List<f.b_2<RetryWhenHandler>> completionObservables = new ArrayList<f.b_2<RetryWhenHandler>>();

            for (RetryWhenHandler retryWhenError : pendingErrors) {
                completionObservables.add(retryWhenError.completionObservable());
            }

            connectivityCheck = f.b_2.a(completionObservables, new f.c.h<Object>() {
                @Override
                public Object a(Object... args) {
                    // The combined values are not used.
                    return true;
                }
            })
                    .a(f.a.b.a_2.a())
                    .b(f.a.b.a_2.a())
                    .c(new f.c.b_2<Object>() {
                        @Override
                        public void call(Object results) {
                            onReconnected();
                        }
                    });
        }
    }

    /**
     * Wraps each reported handler in a one-element list, so while a dialog is up each new failure
     * reaches addErrors alone instead of in the grouped form used by startMonitoring.
     */
    public void flushErrors() {
        subscribeErrors(errorSubject.e(new f.c.f_2<RetryWhenHandler, List<RetryWhenHandler>>() {
            @Override
            public List<RetryWhenHandler> a(RetryWhenHandler retryWhenError) {
                List<RetryWhenHandler> grouped = new ArrayList<RetryWhenHandler>();
                grouped.add(retryWhenError);
                return grouped;
            }
        }));
    }

    /**
     * If the activity is already finishing, the handler resets. Otherwise, errors that arrived
     * while no activity was attached are shown in the Retry dialog.
     */
    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;

        if (this.getActivity() == null) {
            reset();
        }
        else if (!pendingErrors.isEmpty()) {
            showDialog(DialogState.Retry);
        }
    }

    /**
     * Called from RetryWhenHandler.onError. It only pushes the handler, and the current
     * subscription routes it.
     */
    public void onError(RetryWhenHandler retryWhenError) {
        this.errorSubject.a(retryWhenError);
    }

    /**
     * Groups errorSubject values with b(1, TimeUnit.SECONDS), and only non-empty lists reach
     * addErrors, so intervals without errors are dropped.
     */
    public void startMonitoring() {
        final f.c.f_2<List<RetryWhenHandler>, Boolean> hasErrors = new f.c.f_2<List<RetryWhenHandler>, Boolean>() {
            @Override
            public Boolean a(List<RetryWhenHandler> errors) {
                return !errors.isEmpty();
            }
        };
        final f.b_2<List<RetryWhenHandler>> buffered = errorSubject.b(1, TimeUnit.SECONDS);
        subscribeErrors(buffered.c(hasErrors));
    }

    /**
     * Acts only for the activity currently held, so a detach from a different activity leaves the
     * dialog alone.
     */
    public void detachActivity(FragmentActivity activity) {
        if (this.activity == activity) {
            if (dialog != null) {
                dialog.dismiss();
            }
            reset();
            this.activity = null;
        }
    }

    /**
     * Retry budget for one handler. It decides from the error's cause whether to retry and how
     * long to wait, and retryCount carries over between handleError calls.
     */
    public static class RetryPolicy {
        private int maxRetries;
        private int retryCount;

        public RetryPolicy(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        public static RetryPolicy defaultPolicy() {
            return new RetryPolicy(3);
        }

        /**
         * Dispatches on the type of error.getCause(), not on error itself. If the cause is null or
         * matches none of the five types, the outer error goes to shouldRetryOtherError.
         */
        private boolean shouldRetry(Throwable error) {
            final Throwable cause = error.getCause();

            if (cause instanceof com.android.a.a_2) {
                return shouldRetryAuthError((com.android.a.a_2) cause);
            }
            else if (cause instanceof com.android.a.h) {
                return shouldRetryNetworkError((com.android.a.h) cause);
            }
            else if (cause instanceof com.android.a.k) {
                return shouldRetryParseError((com.android.a.k) cause);
            }
            else if (cause instanceof q) {
                return shouldRetryStatusError((q) cause);
            }
            else if (cause instanceof r) {
                return shouldRetryResponseError((r) cause);
            }
            else {
                return shouldRetryOtherError(error);
            }
        }

        protected boolean shouldRetryAuthError(com.android.a.a_2 error) {
            return false;
        }

        protected boolean shouldRetryNetworkError(com.android.a.h error) {
            return true;
        }

        protected boolean shouldRetryParseError(com.android.a.k error) {
            return false;
        }

        /**
         * A null error.a is retried. Otherwise error.a.a decides, so 404 gives false and 503 gives
         * true.
         */
        protected boolean shouldRetryStatusError(q error) {
            // Status codes from 400 to 499 are not retried.
            return error.a == null || error.a.a < 400 || error.a.a >= 500;
        }

        protected boolean shouldRetryResponseError(r error) {
            return true;
        }

        protected boolean shouldRetryOtherError(Throwable error) {
            return false;
        }

        /**
         * Linear backoff: retry 1 waits 500 ms, retry 2 waits 1000 ms, retry 3 waits 1500 ms.
         */
        protected int delayFor(int retry) {
            return retry * 500;
        }

        /**
         * For a retryable error within budget, returns f.b_2.a(delay, MILLISECONDS). Once
         * retryCount passes maxRetries it resets to 0 and sourceErrors itself is returned, which
         * onError detects by identity. Non-retryable errors, or maxRetries of 0, give
         * f.b_2.b(error). With the default of 3, the fourth retryable failure in a row returns
         * sourceErrors.
         */
        public final f.b_2 handleError(Throwable error, f.b_2 sourceErrors) {
            f.b_2 retrySource;

            if (maxRetries > 0 && shouldRetry(error)) {
                retryCount++;

                if (retryCount > maxRetries) {
                    retryCount = 0;
                    retrySource = sourceErrors;
                }
                else {
                    int delay = delayFor(retryCount);
                    retrySource = f.b_2.a(delay, TimeUnit.MILLISECONDS);
                }
            }
            else {
                retrySource = f.b_2.b(error);
            }

            return retrySource;
        }
    }
}
