// Stand-in for ExoPlayer r1's ExoPlayerImpl (its obfuscated name never appears in the code): no decoding or sound; prepares its renderers off the main thread, reports buffering, ready and ended on the creating thread's looper, and its position runs with SystemClock.
package com.google.android.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements h_2 {
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;
    private static final long UNKNOWN_TIME = -1L;

    private final Handler handler;
    private final CopyOnWriteArrayList<c_2> listeners = new CopyOnWriteArrayList<>();
    private final int[] selectedTracks;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN_TIME;
    private long positionMs;
    /** SystemClock.elapsedRealtime() when the position started running; -1 while it stands. */
    private long clockStartMs = -1L;
    /** Bumped by prepare, seek and stop, so that work they overtake is dropped. */
    private int generation;

    private final Runnable endOfStream = new Runnable() {
        @Override
        public void run() {
            stopClock();
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    };

    ExoPlayerImpl(int rendererCount) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        selectedTracks = new int[rendererCount];
    }

    @Override
    public void a(c_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void a(final x... renderers) {
        stopClock();
        final int prepared = ++generation;
        durationMs = UNKNOWN_TIME;
        positionMs = 0;
        setState(STATE_PREPARING);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = 0;
                try {
                    for (x renderer : renderers) {
                        if (renderer != null) {
                            long length = renderer.prepare();
                            duration = length == UNKNOWN_TIME || duration == UNKNOWN_TIME ? UNKNOWN_TIME : Math.max(duration, length);
                        }
                    }
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(prepared, new g_2(e));
                        }
                    });
                    return;
                }
                final long length = duration;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(prepared, length);
                    }
                });
            }
        }, "ExoPlayerImplInternal");
        thread.setDaemon(true);
        thread.start();
    }

    private void onPrepared(int prepared, long duration) {
        if (prepared == generation) {
            durationMs = duration;
            setState(STATE_BUFFERING);
            postReady(prepared);
        }
    }

    private void onError(int prepared, g_2 error) {
        if (prepared == generation) {
            for (c_2 listener : listeners) {
                listener.a(error);
            }
            a();
        }
    }

    /**
     * Nothing is buffered, so ready follows buffering at once. The position starts running once
     * the listeners have heard of it, as the playback thread's position moves only after it.
     */
    private void postReady(final int buffering) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (buffering == generation) {
                    setState(STATE_READY);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (buffering == generation) {
                                startClock();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void a(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
    }

    @Override
    public int a(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    @Override
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            stopClock();
            this.playWhenReady = playWhenReady;
            startClock();
            for (c_2 listener : listeners) {
                listener.a(playWhenReady, state);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (c_2 listener : listeners) {
                        listener.a();
                    }
                }
            });
        }
    }

    /** A seek to where the player stands does nothing; otherwise a prepared player buffers again. */
    @Override
    public void a(long positionMs) {
        if (positionMs == c()) {
            return;
        }
        stopClock();
        this.positionMs = positionMs;
        if (state != STATE_IDLE && state != STATE_PREPARING) {
            setState(STATE_BUFFERING);
            postReady(++generation);
        }
    }

    @Override
    public void a() {
        generation++;
        stopClock();
        durationMs = UNKNOWN_TIME;
        setState(STATE_IDLE);
    }

    @Override
    public void a(x target, int messageType, Object message) {
        target.handleMessage(messageType, message);
    }

    @Override
    public long b() {
        return durationMs;
    }

    @Override
    public long c() {
        long position = positionMs + (clockStartMs >= 0 ? SystemClock.elapsedRealtime() - clockStartMs : 0);
        return durationMs != UNKNOWN_TIME ? Math.min(position, durationMs) : position;
    }

    /** Runs the position while ready and asked to play, and schedules the end when the length is known. */
    private void startClock() {
        if (state == STATE_READY && playWhenReady && clockStartMs < 0) {
            clockStartMs = SystemClock.elapsedRealtime();
            if (durationMs != UNKNOWN_TIME) {
                handler.postDelayed(endOfStream, Math.max(0, durationMs - positionMs));
            }
        }
    }

    private void stopClock() {
        if (clockStartMs >= 0) {
            positionMs = c();
            clockStartMs = -1L;
            handler.removeCallbacks(endOfStream);
        }
    }

    /** Listeners hear of a new state through the looper, as from ExoPlayer's event handler. */
    private void setState(final int newState) {
        if (state != newState) {
            state = newState;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (c_2 listener : listeners) {
                        listener.a(playWhenReady, newState);
                    }
                }
            });
        }
    }
}
