// Stand-in for ExoPlayer r1's TrackRenderer (obfuscated com.google.android.a.x): what the player stand-in prepares and sends messages to.
package com.google.android.a;

public abstract class x {

    /** Learns the stream's length in ms (-1 when unknown). The player stand-in calls it off the main thread. */
    protected abstract long prepare() throws Exception;

    /** ExoPlayerComponent.handleMessage */
    public void handleMessage(int messageType, Object message) {
    }
}
