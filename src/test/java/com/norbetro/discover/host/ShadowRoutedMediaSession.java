package com.norbetro.discover.host;

import android.content.Context;
import android.media.session.MediaSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's part in media sessions: on a device the system hands a controller's transport
 * commands to the session they belong to. Here each session is remembered by its token, so that
 * ShadowRoutedTransportControls can find it.
 */
@Implements(MediaSession.class)
public class ShadowRoutedMediaSession extends ShadowMediaSession {

    private static final Map<MediaSession, Boolean> sessions = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private MediaSession session;

    @Override
    @Implementation
    protected void __constructor__(Context context, String tag) {
        super.__constructor__(context, tag);
        sessions.put(session, true);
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
}
