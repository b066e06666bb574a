package com.norbetro.discover.host;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part in media sessions: on a device the system hands a controller's transport
 * commands to the session they belong to, and shows the session's metadata (lock screen, media
 * controls). Here each session is remembered by its token, so that ShadowRoutedTransportControls
 * can find it, and the metadata last set on the newest session can be read.
 */
@Implements(MediaSession.class)
public class ShadowRoutedMediaSession extends ShadowMediaSession {

    private static final Map<MediaSession, Boolean> sessions = Collections.synchronizedMap(new WeakHashMap<>());

    private static ShadowRoutedMediaSession newest;

    @RealObject
    private MediaSession session;

    private MediaMetadata metadata;

    @Override
    @Implementation
    protected void __constructor__(Context context, String tag) {
        super.__constructor__(context, tag);
        sessions.put(session, true);
        newest = this;
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
        reflector(SessionReflector.class, session).setMetadata(metadata);
    }

    /** The metadata last set on the newest session. */
    public static MediaMetadata newestMetadata() {
        return newest == null ? null : newest.metadata;
    }

    /** The session whose token is the given one, or null. */
    static MediaSession forToken(MediaSession.Token token) {
        synchronized (sessions) {
            for (MediaSession s : sessions.keySet()) {
                if (s.getSessionToken().equals(token)) {
                    return s;
                }
            }
        }
        return null;
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setMetadata(MediaMetadata metadata);
    }
}
