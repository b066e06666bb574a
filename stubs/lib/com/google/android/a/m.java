// Stand-in for an ExoPlayer class the code names only for its nested type m.a_2 (BasePlayer's unused mediaSourceFactory field; identity unknown): empty.
package com.google.android.a;

public class m {
    public interface a_2 {
    }
}
