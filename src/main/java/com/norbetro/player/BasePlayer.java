/*
 * Defines the shared state machine for a media player, plus a factory that picks one of two
 * engine-backed subclasses for the device. The state and the play-when-ready flag reported with it
 * are packed into one int. Subclasses report changes through setState, updateState or setError.
 * onStateChanged then reacts by applying any pending seek, starting playback, reapplying volume,
 * taking or dropping the wake lock, and notifying the single PlayerListener. Volume, seek and
 * play-when-ready requests are stored first and reach the engine through the abstract apply
 * methods only when the state allows, so values set before loading take effect on reaching
 * PREPARED. A static helper, created on first use, builds one user-agent string from the first
 * player's supported types.
 */
package com.norbetro.player;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.a.m;
import com.google.android.a.p;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayer {

    /**
     * State codes are stored in the low bits of packedState, so they must stay within STATE_MASK
     * to survive packing.
     */
    public static final int IDLE = 0;
    public static final int PREPARING = 1;
    public static final int PREPARED = 2;
    public static final int BUFFERING = 3;
    public static final int STOPPED = 4;
    public static final int ERROR = 5;

    // The state lives in the lower 30 bits, the play-when-ready flag in bit 30
    private static final int PLAY_WHEN_READY_FLAG = 0x40000000;
    /**
     * FLAGS_MASK covers the top two bits; packState masks the flag with it so flags can never
     * spill into the state bits.
     */
    private static final int FLAGS_MASK = 0xC0000000;
    private static final int STATE_MASK = 0x3FFFFFFF;

    /**
     * Process-wide holder, reached through getHelper, for the user-agent string and the device
     * support check.
     */
    public static class UserAgentHelper {

        /**
         * Returns false when Build.MANUFACTURER or Build.DEVICE matches an entry of the exclusion
         * lists, ignoring case, and true otherwise; create uses the result to fall back to
         * MediaPlayerImpl.
         */
        public static boolean isDeviceSupported() {
            boolean supported = false;
            for (String manufacturer : excludedManufacturers) {
                if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                    return supported;
                }
            }
            for (String device : excludedDevices) {
                if (Build.DEVICE.equalsIgnoreCase(device)) {
                    return supported;
                }
            }
            return true;
        }

        private static final String[] excludedManufacturers = new String[]{"Amazon",};
        private static final String[] excludedDevices = new String[]{};

        private UserAgentHelper() {}

        private String userAgent;
        private String customUserAgent;
        private PlayerEventListener eventListener;
        private m.a_2 mediaSourceFactory;
        private p.a_2 rendererFactory;
        private com.google.android.a.g.d_2.a_2 dataSourceFactory;

        /**
         * The string is built only once, so later calls keep the first result even if their
         * reference supports other types. For a player listing HLS and MP3 on SDK 21, the tail
         * reads "(<manufacturer> <model>; Android 21; HLS,MP3)".
         */
        protected void buildUserAgent(BasePlayer reference) {
            if (TextUtils.isEmpty(userAgent)) {
                StringBuilder builder = new StringBuilder("AcmeMediaPlayer/");
                builder.append("0.0.1").append("/");
                builder.append("(");
                builder.append(Build.MANUFACTURER).append(" ")
                        .append(Build.MODEL)
                        .append("; ");
                builder.append("Android ").append(String.valueOf(Build.VERSION.SDK_INT))
                        .append("; ");
                List<String> supportedFormats = new ArrayList<>();
                for (com.norbetro.player.MediaType type : reference.getSupportedTypes()) {
                    supportedFormats.add(type.name());
                }
                builder.append(TextUtils.join(",", supportedFormats))
                        .append(")");
                userAgent = builder.toString();
            }
        }

        public com.google.android.a.g.d_2.a_2 getDataSourceFactory() {
            return dataSourceFactory;
        }

        public p.a_2 getRendererFactory() {
            return rendererFactory;
        }

        public m.a_2 getMediaSourceFactory() {
            return mediaSourceFactory;
        }

        public PlayerEventListener getEventListener() {
            return eventListener;
        }

        /**
         * A non-empty customUserAgent takes precedence over the built string.
         */
        public String getUserAgent() {
            return TextUtils.isEmpty(customUserAgent) ? userAgent : customUserAgent;
        }
    }

    /**
     * Lazily creates the single helper; synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized UserAgentHelper getHelper() {
        if (helper == null) {
            helper = new UserAgentHelper();
        }
        return helper;
    }

    public interface PlayerListener {
        void onStateChanged(int previousState, int newState);
        void onError(Throwable throwable);
    }

    private static UserAgentHelper helper;

    /**
     * Picks ExoMediaPlayer on API 16 (JELLY_BEAN) and later on devices that isDeviceSupported does
     * not exclude, otherwise MediaPlayerImpl.
     */
    public static BasePlayer create(@NonNull Context context) {
        boolean useExoPlayer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                               && getHelper().isDeviceSupported();
        return useExoPlayer ? new ExoMediaPlayer(context) : new MediaPlayerImpl(context);
    }

    /**
     * Held weakly, so getContext returns null once the Context is collected; the wake-lock and
     * permission calls depend on the caller keeping it alive.
     */
    private final WeakReference<Context> contextRef;
    @Nullable private Throwable error;
    /**
     * Null until the first check; hasWakeLockPermission caches the answer here.
     */
    @Nullable private Boolean hasWakeLockPermission;
    @Nullable private PlayerListener listener;
    @Nullable private Uri sourceUri;
    @Nullable private PowerManager.WakeLock wakeLock = null;
    /**
     * The caller's requested play state. It is separate from the flag in packedState, which holds
     * the value passed with the last updateState.
     */
    private boolean playWhenReady;
    private float volume = 1f;
    /**
     * A value of -1 means no pending seek; any other value is the position to apply once playing.
     */
    private long pendingSeekMs = -1;
    private int packedState = packState(IDLE, false);

    /**
     * The first player constructed builds the shared user agent by calling its getSupportedTypes,
     * which runs before the subclass constructor body, so overrides must not rely on instance
     * fields.
     */
    protected BasePlayer(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
        if (TextUtils.isEmpty(getHelper().userAgent)) {
            getHelper().buildUserAgent(this);
        }
    }

    /**
     * Example: PREPARED with playWhenReady true packs to 0x40000002, and extractState returns 2.
     */
    private int packState(int state, boolean playWhenReady) {
        return ((playWhenReady ? PLAY_WHEN_READY_FLAG : 0) & FLAGS_MASK)
               | (state & STATE_MASK);
    }

    private int extractState(int packedState) {
        return packedState & STATE_MASK;
    }

    private boolean hasWakeLockPermission() {
        if (hasWakeLockPermission == null) {
            hasWakeLockPermission = getContext().checkCallingOrSelfPermission(
                    Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
        }
        return hasWakeLockPermission;
    }

    // region Public: Properties

    public final void setVolume(float volume) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. It is sent now only when loaded;
        // otherwise onStateChanged sends it on reaching PREPARED.
        this.volume = Math.max(Math.min(1f, volume), 0f);
        if (isLoaded()) {
            applyVolume(this.volume);
        }
    }

    /**
     * Replaces the wake lock with one of the given mode plus ON_AFTER_RELEASE, and re-acquires it
     * if the old lock was held. Without WAKE_LOCK permission nothing changes.
     */
    public final void setWakeMode(int mode) {
        if (hasWakeLockPermission()) {
            boolean locked = false;
            if (wakeLock != null) {
                // The assignment inside the test records whether the old lock was held, so the new
                // one can be re-acquired below.
                if (locked = wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }

            wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, "AcmePlayer");
            // Not reference counted, so one release frees the lock however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
            if (locked) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * PREPARED has no break and falls into PREPARING, so reaching PREPARED also acquires the wake
     * lock.
     */
    protected void onStateChanged(int previousState, int state) {
        switch (state) {
            case PREPARED:
                // The stored seek is sent only if isPlaying, which in PREPARED means playWhenReady
                // is set; otherwise it stays pending.
                seekTo(pendingSeekMs);
                if (getPlayWhenReady()) {
                    applyPlayback(true);
                }
                setVolume(this.volume);

            case PREPARING:
                setWakeLockHeld(true);
                break;

            case STOPPED:
            case ERROR:
                setWakeLockHeld(false);
                break;
        }

        if (listener != null) {
            // onError runs before onStateChanged, and setError stores the throwable before
            // changing state, so getError is already set here.
            if (state == ERROR) {
                listener.onError(getError());
            }
            listener.onStateChanged(previousState, state);
        }
    }

    /**
     * Packed values are compared, so a change only in the flag also notifies; for example,
     * (PREPARED, false) to (PREPARED, true) calls onStateChanged(PREPARED, PREPARED).
     */
    protected void updateState(int state, boolean playWhenReady) {
        int packedState = packState(state, playWhenReady);
        if (this.packedState != packedState) {
            int previousState = extractState(this.packedState);
            this.packedState = packedState;
            onStateChanged(previousState, state);
        }
    }

    /**
     * @param ms position in milliseconds to seek start from
     */
    public final void seekTo(long ms) {
        // A negative value clears any pending seek. A position is sent at once only while playing;
        // otherwise it is kept for onStateChanged(PREPARED).
        this.pendingSeekMs = ms < 0 ? -1 : ms;
        if (pendingSeekMs != -1 && isPlaying()) {
            applySeek(pendingSeekMs);
            pendingSeekMs = -1;
        }
    }

    protected abstract void setDataSource(@NonNull Uri uri);

    public final void setSource(@Nullable Uri uri, boolean playWhenReady) {
        // Uris are compared by reference, so an equal but distinct Uri object counts as a new
        // source and reloads.
        if (sourceUri != uri) {
            releaseResources();

            if (uri != null) {
                setDataSource(uri);
            }
            sourceUri = uri;
        }
        // Without a source, play-when-ready is forced off.
        setPlayWhenReady(uri != null && playWhenReady);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    protected void setError(final Throwable error) {
        this.error = error;
        setState(ERROR);
    }

    /**
     * Acts only with permission and an existing lock from setWakeMode, and only when the held
     * state actually differs from the request.
     */
    protected final void setWakeLockHeld(boolean held) {
        if (hasWakeLockPermission() && wakeLock != null) {
            if (held && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!held && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    protected abstract void applyVolume(float volume);

    protected void setState(int state) {
        // Keeps the caller's current play request alongside the new state.
        updateState(state, getPlayWhenReady());
    }

    protected abstract void applySeek(long pos);

    public final void setPlayWhenReady(boolean playWhenReady) {
        // Playing from STOPPED rewinds: seekTo(0) stays pending because STOPPED is not playing,
        // and clearing the field guarantees the change check below passes.
        if (playWhenReady && getState() == STOPPED) {
            seekTo(0);
            this.playWhenReady = false;
        }
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            // The wake lock is taken while PREPARING as well, before isLoaded becomes true.
            if (playWhenReady && (getState() == PREPARING || isLoaded())) {
                setWakeLockHeld(true);
            }
            if (isLoaded()) {
                // Volume is reapplied before playback is started or paused.
                setVolume(this.volume);
                applyPlayback(playWhenReady);
            }
        }
    }

    public final boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public final float getVolume() {
        return volume;
    }

    protected abstract void applyPlayback(boolean playWhenReady);

    public final int getState() {
        return extractState(packedState);
    }

    public Throwable getError() {
        return error;
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * True only in PREPARED, PREPARING or BUFFERING with playWhenReady set.
     */
    public final boolean isPlaying() {
        boolean isPlaying = false;
        switch (getState()) {
            case PREPARED:
            case PREPARING:
            case BUFFERING:
                isPlaying = getPlayWhenReady();
                break;
        }
        return isPlaying;
    }

    /**
     * True in the same three states when playWhenReady is off, meaning active but paused.
     */
    public final boolean isStalled() {
        boolean isStalled = false;
        switch (getState()) {
            case PREPARED:
            case PREPARING:
            case BUFFERING:
                isStalled = !isPlaying();
                break;
        }
        return isStalled;
    }

    /**
     * Clears the source and pending seek, then moves to IDLE with the flag cleared, notifying only
     * if that differs. Engine resources are released after the state change.
     */
    public void reset() {
        sourceUri = null;
        pendingSeekMs = -1;
        updateState(IDLE, false);
        releaseResources();
    }

    protected abstract void releaseResources();

    public abstract List<MediaType> getSupportedTypes();

    /**
     * @return player duration in milliseconds
     */
    public abstract int getDuration();

    /**
     * @return player current position in milliseconds
     */
    public abstract int getPosition();

    /**
     * ExoMediaPlayer overrides this check, which changes when setVolume and setPlayWhenReady reach
     * its engine.
     */
    public boolean isLoaded() {
        boolean isLoaded = false;
        switch (getState()) {
            case PREPARED:
            case BUFFERING:
            case STOPPED:
                isLoaded = true;
                break;
        }
        return isLoaded;
    }
}
