/*
 * Base presenter that holds its view through a WeakReference, so the presenter does not keep a
 * discarded view alive; callers must check hasView, or check getView for null, before each use.
 * The lifecycle hooks are empty defaults for subclasses, and the scheduler getters return the
 * Android main-thread, io and computation schedulers.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.view.Item;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class ViewPresenter<T extends Item> {
    private WeakReference<T> viewRef;

    public void onStart() {
    }

    public void attachView(T view) {
        // Replaces any earlier reference without clearing it.
        viewRef = new WeakReference<T>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * False both before attachView and after the view has been garbage-collected.
     */
    protected boolean hasView() {
        return viewRef != null && viewRef.get() != null;
    }

    protected T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    protected Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    protected Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    protected Scheduler getComputationScheduler() {
        return Schedulers.computation();
    }
}
