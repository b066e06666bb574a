package com.norbetro.discover.view;

/**
 * Listable view that can also show and hide a progress indicator.
 */
public interface Playable extends Listable {
    void showProgress();
    void hideProgress();
}
