/*
 * Base class for components that a playback host builds by class. create instantiates through the
 * no-argument constructor and calls init, which stores the service and environment and then calls
 * onStart. onTrackSwitched records the track that subscribe binds streams to, and release runs
 * onStop, unbinds the component and drops its references. Subclasses override the hooks they need;
 * apart from onTrackSwitched, the base hooks do nothing.
 */
package com.norbetro.discover.media.playback;

import com.norbetro.discover.media.PlaybackState;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.services.MediaService;
import com.norbetro.discover.util.reactive.RxLifecycle;

import f.b_2;
import f.f_2;
import f.g_2;

public abstract class PlaybackComponent {

    /**
     * Returns null when the class cannot be instantiated or its constructor is not accessible;
     * exceptions thrown from init or onStart are not caught and reach the caller.
     */
    public static <T extends PlaybackComponent> T create(Class<T> componentClass, MediaService service, com.norbetro.discover.manager.PlaybackTracker tracker) {
        T component = null;
        try {
            component = componentClass.newInstance();
            component.init(service, tracker);
        } catch (InstantiationException | IllegalAccessException e) {
            component = null;
        }
        return component;
    }

    private MediaService mediaService;
    private com.norbetro.discover.manager.PlaybackTracker environment;

    private TrackPlayer track;

    /**
     * Binds the stream to the current track so it ends when that track is unbound; returns null
     * without subscribing when no track has been stored yet.
     */
    protected <T> g_2 subscribe(b_2<T> o, f_2<T> action) {
        if (track != null) {
            return RxLifecycle.bind(track, o).observeOnMain().subscribe(action);
        }
        return null;
    }

    public void release() {
        // onStop runs while the service reference is still set, so overrides can still use
        // getMediaService.
        onStop();
        RxLifecycle.unbind(this);
        mediaService = null;
        track = null;
        environment = null;
    }

    public void onPlaybackStateChanged(TrackPlayer track) {
        // override me
    }

    public void onTrackPosition(TrackPlayer track, int oldStatus, int newStatus) {
        // override me
    }

    public void onTrackSwitched(TrackPlayer old, TrackPlayer newTrack) {
        // Overrides must call super, or subscribe has no track to bind to.
        track = newTrack;
    }

    public void onStateChanged(PlaybackState.StateTracker stateTracker) {
        // override me
    }

    public void init(MediaService mediaService, com.norbetro.discover.manager.PlaybackTracker environment) {
        this.mediaService = mediaService;
        this.environment = environment;

        // onStart runs after both fields are set, so it can use getMediaService and
        // getEnvironment.
        onStart();
    }

    public void onStart() {
        // override me
    }

    public void onStop() {
        // override me
    }

    protected MediaService getMediaService() {
        return mediaService;
    }

    protected com.norbetro.discover.manager.PlaybackTracker getEnvironment() {
        return environment;
    }
}
