package com.norbetro.discover.view;

/**
 * Listable view that makes room for the player while a track is loaded (play) and gives it back
 * when none is (showMenu).
 */
public interface Playable extends Listable {
    void play();
    void showMenu();
}
