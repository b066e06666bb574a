// Stand-in for an ExoPlayer upstream class the code names only for its nested type d_2.a_2 (BasePlayer's unused dataSourceFactory field; identity unknown): empty.
package com.google.android.a.g;

public class d_2 {
    public interface a_2 {
    }
}
