// Stand-in for an ExoPlayer class the code names only for its nested type p.a_2 (BasePlayer's unused rendererFactory field; identity unknown): empty.
package com.google.android.a;

public class p {
    public interface a_2 {
    }
}
