/*
 * Implements BasePlayer on an engine object held in exoPlayer, which obtainPlayer creates once and
 * reuses. setDataSource moves to PREPARING and starts an asynchronous load through
 * RendererBuilder.createRenderers. Its callbacks act only while the engine they captured is still
 * the current one. On success, onSamplesLoaded copies the loaded array into sampleStreams, passes
 * it and the play flag to the engine, and enables the audio track. The engine's state callback
 * maps its codes onto BasePlayer states through updateState. Track operations address one slot per
 * entry of supportedTrackTypes, located by binary search.
 */
package com.norbetro.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.a.h_2;
import com.google.android.a.x;
import com.norbetro.player.exo.TrackType;
import com.norbetro.media.player.RendererBuilder;

import f.f_2;
import f.g_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class ExoMediaPlayer extends BasePlayer {

    private static final int ERROR_TYPE_SOURCE = 1;
    private static final int ERROR_TYPE_PLAYER = 2;

    private static final int TRACK_DEFAULT = 0;
    private static final int TRACK_DISABLED = -1;

    private static final int MSG_SET_VOLUME = 1;

    /**
     * getTrackIndex binary-searches this array, so it must stay sorted in enum order; each index
     * also addresses sampleStreams and pendingSamples.
     */
    private static final TrackType[] supportedTrackTypes = new TrackType[]{TrackType.Audio};

    private static final List<com.norbetro.player.MediaType> supportedTypes = Collections.unmodifiableList(
                Arrays.asList(new com.norbetro.player.MediaType[]{com.norbetro.player.MediaType.HLS, com.norbetro.player.MediaType.MP3}));

    private final x[] sampleStreams;
    {
        sampleStreams = new x[supportedTrackTypes.length];
    }
    private final x[] pendingSamples = new x[sampleStreams.length];
    @Nullable private h_2 exoPlayer;

    protected ExoMediaPlayer(@NonNull Context context) {
        super(context);
    }

    private Handler handler;
    @Nullable private g_2 loader;

    /**
     * Every error type ends in setError, which stores the throwable and moves to ERROR.
     */
    private void handleError(int type, Throwable throwable) {
        switch (type) {
            case ERROR_TYPE_PLAYER:
                com.google.android.a.g_2 exError = (com.google.android.a.g_2) throwable;
                break;
        }
        setError(throwable);
    }

    /**
     * seekTo(0) reaches the engine at once if playing; otherwise it waits for PREPARED. Only
     * sampleStreams.length entries are copied.
     */
    private void onSamplesLoaded(x[] samples) {
        seekTo(0);
        System.arraycopy(samples, 0, sampleStreams, 0, sampleStreams.length);
        if (exoPlayer != null) {
            exoPlayer.a(samples);
            exoPlayer.a(getPlayWhenReady());
            setTrackEnabled(TrackType.Audio, true);
        }
    }

    @Override
    public void setDataSource(@NonNull Uri uri) {
        // PREPARING is set first, so the listener and wake lock react before the load begins.
        setState(PREPARING);
        if (loader != null && !loader.c_()) {
            loader.b_();
        }
        // The captured engine lets the callbacks below ignore results once exoPlayer refers to a
        // different object.
        final h_2 player = obtainPlayer();
        loader = RendererBuilder.createRenderers(uri, getContext(), getHandler(), MediaType.fromUri(uri), pendingSamples, supportedTrackTypes)
                .a(1).b(new f_2<x[]>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(Throwable throwable) {
                        if (player == exoPlayer) {
                            handleError(ERROR_TYPE_SOURCE, throwable);
                        }
                    }

                    @Override
                    public void a(x[] samples) {
                        if (player == exoPlayer) {
                            onSamplesLoaded(samples);
                        }
                    }
                });
    }

    /**
     * Does nothing without an engine or for a type missing from supportedTrackTypes (a negative
     * search result). Otherwise it passes 0 to enable or -1 to disable at that track index.
     */
    protected void setTrackEnabled(TrackType type, boolean enabled) {
        if (exoPlayer != null) {
            int trackIndex = getTrackIndex(type);
            if (trackIndex >= 0) {
                exoPlayer.a(trackIndex, enabled ? TRACK_DEFAULT : TRACK_DISABLED);
            }
        }
    }

    protected boolean isTrackActive(TrackType type) {
        boolean active = false;
        if (exoPlayer != null) {
            int trackIndex = getTrackIndex(type);
            if (trackIndex >= 0) {
                active = exoPlayer.a(trackIndex) != TRACK_DISABLED;
            }
        }
        return active;
    }

    protected int getTrackIndex(TrackType type) {
        return Arrays.binarySearch(supportedTrackTypes, type);
    }

    /**
     * Returns null without an engine, for an unlisted type, before samples load, or when the track
     * value is -1 and includeDisabled is false. The cast to T is unchecked.
     */
    protected <T extends x> T getSampleStream(TrackType type, boolean includeDisabled) {
        T sampleStream = null;
        if (exoPlayer != null) {
            int trackIndex = getTrackIndex(type);
            if (trackIndex >= 0) {
                x data = sampleStreams[trackIndex];
                if (data != null && (includeDisabled || exoPlayer.a(trackIndex) != TRACK_DISABLED)) {
                    sampleStream = (T) data;
                }
            }
        }
        return sampleStream;
    }

    @Override
    public void applyVolume(float volume) {
        // Sends getVolume(), which is the same clamped value BasePlayer passes in.
        x audioTrack = getSampleStream(TrackType.Audio, true);
        if (exoPlayer != null && audioTrack != null) {
            exoPlayer.a(audioTrack, MSG_SET_VOLUME, Float.valueOf(getVolume()));
        }
    }

    @Override
    public void applySeek(long pos) {
        if (exoPlayer != null) {
            // Clamped to 0..duration, so 90000 with a 60000 duration becomes 60000. While the
            // duration is unknown (0), every seek becomes 0.
            exoPlayer.a(Math.min(Math.max(0L, pos), getDuration()));
        }
    }

    @Override
    public void applyPlayback(boolean playWhenReady) {
        if (exoPlayer != null) {
            exoPlayer.a(playWhenReady);
        }
    }

    @Override
    public void releaseResources() {
        if (loader != null && !loader.c_()) {
            loader.b_();
        }
        if (exoPlayer != null) {
            exoPlayer.a();
        }
        seekTo(0);
        setTrackEnabled(TrackType.Audio, false);
        Arrays.fill(sampleStreams, null);
    }

    @Override
    public List<com.norbetro.player.MediaType> getSupportedTypes() {
        return supportedTypes;
    }

    @Override
    public int getDuration() {
        // A -1 from b() counts as unknown and yields 0.
        return exoPlayer != null && exoPlayer.b() != -1L ? (int) exoPlayer.b() : 0;
    }

    @Override
    public int getPosition() {
        // A positive duration implies exoPlayer is non-null, so c() is read only then, and the
        // result never exceeds the duration.
        return getDuration() <= 0 ? 0 : Math.min((int) exoPlayer.c(), getDuration());
    }

    @Override
    public boolean isLoaded() {
        // Replaces the state-based check: loaded means the audio track value is not -1, which can
        // already hold while PREPARING.
        return exoPlayer != null && isTrackActive(TrackType.Audio);
    }

    @NonNull
    protected h_2 obtainPlayer() {
        if (exoPlayer == null) {
            exoPlayer = h_2.b_2.a(supportedTrackTypes.length, 1000, 5000);
            exoPlayer.a(new h_2.c_2() {
                @Override
                public void a() {

                }

                @Override
                public void a(com.google.android.a.g_2 error) {
                    handleError(ERROR_TYPE_PLAYER, error);
                }

                @Override
                public void a(boolean playWhenReady, int playbackState) {
                    // Maps the engine's playback states onto this player's states
                    int state;
                    switch (playbackState) {
                        case 2:
                            state = PREPARING;
                            break;
                        case 3:
                            state = BUFFERING;
                            break;
                        case 4:
                            state = PREPARED;
                            break;
                        case 5:
                            state = STOPPED;
                            break;
                        // Any other code maps to IDLE.
                        default:
                            state = IDLE;
                            break;
                    }
                    // Example: code 4 with playWhenReady true becomes updateState(PREPARED, true),
                    // which applies the pending seek, playback and volume.
                    updateState(state, playWhenReady);
                }
            });

            // Calls the base handler directly with IDLE, so only the listener is notified and
            // packedState stays unchanged.
            onStateChanged(IDLE, IDLE);
        }
        return exoPlayer;
    }

    /**
     * new Handler() binds to the Looper of the first calling thread, which must have one.
     */
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }
}
