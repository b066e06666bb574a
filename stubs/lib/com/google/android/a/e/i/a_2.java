// Stand-in for an ExoPlayer r1 listener interface (obfuscated com.google.android.a.e.i.a_2; identity unknown) that PlayerEventListener extends without using a member: empty.
package com.google.android.a.e.i;

public interface a_2 {
}
