/*
 * AppCompatActivity base that republishes every onActivityResult callback to resultSubject, which
 * is static and shared by all instances; results() and resultIntentFor expose it to callers. A
 * result that arrives while the activity is paused is held in latestResult, kept across recreation
 * through the saved state, and delivered in onResume. onDestroy releases the RxLifecycle binding
 * and detaches the activity from the shared retry handler.
 */
package com.norbetro.discover.util.reactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norbetro.discover.feedback.FeedbackManager;
import com.norbetro.discover.util.ActivityResult;

public class ResultActivity extends AppCompatActivity {
    private static final String STATE_LATEST_ACTIVITY_RESULT = "STATE_LATEST_ACTIVITY_RESULT";
    private static final f.i.c_2<ActivityResult> resultSubject = f.i.c_2.g();
    /**
     * Starts as true, so a result arriving before the first onResume is held instead of published.
     */
    private boolean paused = true;
    private ActivityResult latestResult;

    static Boolean matchesRequestCode(int requestCode, ActivityResult r) {
        return r.requestCode == requestCode;
    }

    static Boolean isOkResult(ActivityResult result) {
        return (result != null) && result.resultCode == Activity.RESULT_OK && result.data != null;
    }

    static Intent getResultIntent(ActivityResult result) {
        return result.data;
    }

    /**
     * Applies RequestCodeMatcher, ResultOkFilter and IntentExtractor in that order. For example,
     * resultIntentFor(42) turns a result (42, RESULT_OK, intent) into intent. A RESULT_CANCELED
     * result, a result without data, or a result for code 7 is rejected by the matcher or the
     * filter.
     */
    public static f.b_2<Intent> resultIntentFor(final int requestCode) {
        return results()
                .c(RequestCodeMatcher.forRequestCode(requestCode))
                .c((ActivityResult) null)
                .c(ResultOkFilter.getInstance())
                .e(IntentExtractor.getInstance());
    }

    public static f.b_2<ActivityResult> results() {
        return resultSubject.d();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void deliverResult(ActivityResult result) {
        if (result == null) return;
        // Publishes at once only while resumed, and then clears the held result. Otherwise the new
        // result replaces any earlier undelivered one, so at most one pending result is kept.
        if (!paused) {
            resultSubject.a(result);
            latestResult = null;
        } else {
            latestResult = result;
        }
    }

    protected void releaseBinding() {
        RxLifecycle.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverResult(new ActivityResult(requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        releaseBinding();
        RetryWhenHandler.detachActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FeedbackManager.recordPause();
        paused = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the result that was pending when the state was saved; onResume then delivers
        // it.
        latestResult = savedInstanceState.getParcelable(STATE_LATEST_ACTIVITY_RESULT);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedbackManager.checkResumeSession();
        paused = false;
        // paused is cleared first, so the held result is published now. A null latestResult is
        // ignored by deliverResult.
        deliverResult(latestResult);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_LATEST_ACTIVITY_RESULT, latestResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
