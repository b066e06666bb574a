package com.norbetro.player.exo;

/**
 * Kinds of track the engine-backed player renders; ExoMediaPlayer binary-searches arrays of these
 * in enum order.
 */
public enum TrackType {
    Audio
}
