package com.norbetro.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.a.AudioTrackRenderer;
import com.google.android.a.x;
import com.norbetro.player.BasePlayer;
import com.norbetro.player.MediaType;
import com.norbetro.player.exo.TrackType;

/**
 * Builds one renderer per track type for ExoMediaPlayer.
 */
public final class RendererBuilder {

    private RendererBuilder() {}

    /**
     * Fills renderers slot by slot in the order of trackTypes (only audio has a renderer) and
     * emits that array once.
     */
    public static f.b_2<x[]> createRenderers(Uri uri, Context context, Handler handler, MediaType type,
                                             x[] renderers, TrackType[] trackTypes) {
        for (int i = 0; i < trackTypes.length; i++) {
            renderers[i] = trackTypes[i] == TrackType.Audio
                    ? new AudioTrackRenderer(uri, BasePlayer.getHelper().getUserAgent()) : null;
        }
        return f.b_2.b(renderers);
    }
}
