// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (the code never names it): no decoding or sound; learns the stream length from the X-Duration-Ms response header and keeps the volume it is sent.
package com.google.android.a;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AudioTrackRenderer extends x {
    public static final int MSG_SET_VOLUME = 1;

    private final Uri uri;
    private final String userAgent;
    private volatile float volume = 1f;

    public AudioTrackRenderer(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    /** A GET whose body is never read; a missing header leaves the length unknown. */
    @Override
    protected long prepare() throws Exception {
        URLConnection connection = new URL(uri.toString()).openConnection();
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        try {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code >= 400) {
                    throw new java.io.IOException("HTTP " + code + " for " + uri);
                }
            }
            String duration = connection.getHeaderField("X-Duration-Ms");
            return duration != null ? Long.parseLong(duration.trim()) : -1L;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        }
    }

    public float getVolume() {
        return volume;
    }
}
