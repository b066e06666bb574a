// Stand-in for ExoPlayer r1's ExoPlaybackException (obfuscated com.google.android.a.g_2): what the player stand-in reports when a source fails.
package com.google.android.a;

public class g_2 extends Exception {
    public g_2(Throwable cause) {
        super(cause);
    }
}
