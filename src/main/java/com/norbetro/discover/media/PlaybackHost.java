/*
 * Hosts a set of playback components keyed by their class, builds each one once a media service is
 * attached, and releases them together. attach subscribes to the service's status subject. On each
 * status-changed event it reads the service's playback state and hands it to every component
 * through notifyStateChanged. A subset of those states also leads to changeTrack, which rebinds to
 * the service's current item and sends switch, position and playback-state notifications.
 * Registered classes stay as null map entries until createComponents runs with a service set, so
 * no component exists before attach.
 */
package com.norbetro.discover.media;

import com.norbetro.discover.manager.PlaybackTracker;
import com.norbetro.discover.media.playback.PlaybackComponent;
import com.norbetro.discover.services.MediaService;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.util.reactive.RxLifecycle;

import f.b_2;
import f.c.f_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlaybackHost<T extends PlaybackComponent> {

    /**
     * Callback used by forEachComponent, so each notify method only supplies the per-component
     * call.
     */
    private interface ComponentAction {
        void apply(PlaybackComponent component);
    }

    private MediaService mediaService;
    private PlaybackTracker environment;

    /**
     * Maps each registered class to its live instance, or to null while it is not yet created or
     * after destroyComponents; keys are never removed.
     */
    private HashMap<Class<T>, T> components = new HashMap<>();
    /**
     * The track whose status stream is bound; changeTrack replaces it, and release clears it
     * without notifying components.
     */
    private TrackPlayer currentTrack;

    /**
     * Builds a stream from the service's status subject with a predicate that is true only for
     * events equal to the given one; mediaService must already be set.
     */
    private b_2<MediaService.StatusEvent> filterServiceEvents(final MediaService.StatusEvent event) {
        return getMediaService().getStatusSubject()
            .c(new f_2<MediaService.StatusEvent, Boolean>() {
                @Override
                public Boolean a(MediaService.StatusEvent statusEvent) {
                    return statusEvent.equals(event);
                }
            });
    }

    /**
     * Null entries are skipped, so classes not yet created or whose creation failed receive no
     * notifications.
     */
    private void forEachComponent(ComponentAction action) {
        final Collection<T> vals = components.values();
        for (Iterator<T> it = vals.iterator(); it.hasNext(); ) {
            final T next = it.next();
            if (next != null) {
                action.apply(next);
            }
        }
    }

    private void changeTrack(TrackPlayer newTrack) {
        // Null and the same track are ignored, so repeated ticks for an unchanged current item
        // neither rebind nor re-notify.
        if (newTrack == currentTrack || newTrack == null) {
            return;
        }
        // Drops the subscriptions tied to the old track first, so its status stream stops calling
        // notifyTrackPosition.
        RxLifecycle.unbind(currentTrack);

        final TrackPlayer oldTrack = currentTrack;
        currentTrack = newTrack;

        // Components hear about the switch before playback-state notification, so the base
        // onTrackSwitched stores the track that PlaybackComponent.subscribe needs.
        notifyTrackSwitched(oldTrack, newTrack);

        if (currentTrack != null) {
            RxLifecycle.bind(currentTrack, currentTrack.observeStatus())
                    .observeOn(f.a.b.a_2.a())
                    .observeOnMain()
                    .subscribe(new LoggingSubscriber<Integer>() {
                        @Override
                        public void a(Integer number) {
                            // The emitted number is not used; the current track's previous and
                            // current status are read and passed on instead.
                            notifyTrackPosition(currentTrack, currentTrack.getPreviousStatus(), currentTrack.getStatus());
                        }
                    });

            notifyPlaybackStateChanged(currentTrack);
        }
    }

    /**
     * Only null entries are filled, so repeated calls never replace a live instance, and a class
     * that could not be instantiated is retried on the next call.
     */
    private void createComponents() {
        if (mediaService == null) {
            return;
        }
        for (Map.Entry<Class<T>, T> e : components.entrySet()) {
            if (e.getValue() == null) {
                PlaybackComponent pc = PlaybackComponent.create(e.getKey(), mediaService, environment);
                if (pc != null) {
                    components.put(e.getKey(), (T) pc);
                }
            }
        }
    }

    /**
     * Each live component is released, which runs its onStop, and its entry is reset to null so
     * the class stays registered and a later attach can recreate it.
     */
    private void destroyComponents() {
        for (Map.Entry<Class<T>, T> e : components.entrySet()) {
            if (e.getValue() != null) {
                e.getValue().release();
                components.put(e.getKey(), null);
            }
        }
    }

    /**
     * Nothing is built here, because mediaService is still null when registerComponents runs from
     * the constructor.
     */
    @SafeVarargs
    public PlaybackHost(Class<T>... composition) {
        registerComponents(composition);
    }

    /**
     * Components run their onStop before the host unbinds its own streams and forgets the service.
     */
    public void release() {
        destroyComponents();
        currentTrack = null;

        RxLifecycle.unbind(this);
        this.mediaService = null;
    }

    protected void notifyPlaybackStateChanged(final TrackPlayer track) {
        if (track != null) {
            forEachComponent(new ComponentAction() {
                @Override
                public void apply(PlaybackComponent component) {
                    component.onPlaybackStateChanged(track);
                }
            });
        }
    }

    protected void notifyTrackPosition(final TrackPlayer track, final int oldStatus, final int newStatus) {
        forEachComponent(new ComponentAction() {
            @Override
            public void apply(PlaybackComponent component) {
                component.onTrackPosition(track, oldStatus, newStatus);
            }
        });
    }

    protected void notifyTrackSwitched(final TrackPlayer oldTrack, final TrackPlayer newTrack) {
        forEachComponent(new ComponentAction() {
            @Override
            public void apply(PlaybackComponent component) {
                component.onTrackSwitched(oldTrack, newTrack);
            }
        });
    }

    protected void notifyStateChanged(final PlaybackState.StateTracker stateTracker) {
        forEachComponent(new ComponentAction() {
            @Override
            public void apply(PlaybackComponent component) {
                component.onStateChanged(stateTracker);
            }
        });
    }

    /**
     * The service is stored before the streams are built because the mapping functions read
     * mediaService through PlaybackHost.this each time an event arrives.
     */
    public void attach(MediaService mediaService, PlaybackTracker environment) {
        this.mediaService = mediaService;
        this.environment = environment;

        b_2<PlaybackState.StateTracker> state =
            filterServiceEvents(MediaService.StatusEvent.StatusChanged)
                .e(new f_2<MediaService.StatusEvent, PlaybackState.StateTracker>() {
                    @Override
                    public PlaybackState.StateTracker a(MediaService.StatusEvent statusEvent) {
                        // The event itself is ignored; the service's current playback state is
                        // read instead.
                        return PlaybackHost.this.mediaService.getPlaybackState();
                    }
                })
                .e();

        // create a tick element only for certain status changes
        b_2<Integer> statusTick =
            state.c(new f_2<PlaybackState.StateTracker, Boolean>() {
                    @Override
                    public Boolean a(PlaybackState.StateTracker p) {
                        // Only states 4, 256, 128, 512 and 1024 can lead to a track check.
                        return p.isAnyOf(4, 256, 128, 512, 1024);
                    }
                })
                .e(new f_2<PlaybackState.StateTracker, Integer>() { // map to a specific reactive signal
                    @Override
                    public Integer a(PlaybackState.StateTracker p) {
                        // Accepted states collapse to two values: 4 stays 4 and every other
                        // accepted state becomes 1024, e.g. 256 maps to 1024.
                        return (p.getCurrent() != 4 ? 1024 : 4);
                    }
                })
                .e()
                .e(100, TimeUnit.MILLISECONDS);

        // Both subscriptions are bound to the host itself, so unbind(this) in release ends them.
        RxLifecycle.bind(this, state)
            .subscribeOnIo()
            .observeOnMain()
            .subscribe(new LoggingSubscriber<PlaybackState.StateTracker>() {
                @Override
                public void a(PlaybackState.StateTracker stateTracker) {
                    notifyStateChanged(stateTracker);
                }
            });

        RxLifecycle.bind(this, statusTick)
            .subscribeOnIo()
            .observeOnMain()
            .subscribe(new LoggingSubscriber<Integer>() {
                @Override
                public void a(Integer status) {
                    // The tick's value is unused; each tick rereads the service's current item and
                    // changeTrack decides whether anything changed.
                    changeTrack(PlaybackHost.this.mediaService.getCurrentItem());
                }
            });

        // Runs after mediaService is set, which createComponents needs before it builds anything.
        createComponents();
    }

    /**
     * Unseen classes are added as null entries, so duplicates keep their existing instance;
     * creation happens now only if a service is already attached.
     */
    public void registerComponents(Class<T>... composition) {
        for (Class<T> c : composition) {
            if (!components.containsKey(c)) {
                components.put(c, null);
            }
        }
        createComponents();
    }

    protected MediaService getMediaService() {
        return mediaService;
    }
}
