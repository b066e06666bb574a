/*
 * Joins two library interfaces into one type, adding no methods.
 */
package com.norbetro.player;

public interface PlayerEventListener extends com.google.android.a.b.a_2, com.google.android.a.e.i.a_2 {
}
