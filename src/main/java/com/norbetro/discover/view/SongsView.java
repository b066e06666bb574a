/*
 * Listable screen contract that shows songs grouped by Genre, with loading, error and empty
 * states.
 */
package com.norbetro.discover.view;

import com.norbetro.discover.content.model.Genre;

import java.util.List;

public interface SongsView extends Listable {
    void setLoading(boolean loading);

    void showSongs(List<Genre> list);

    void showError();

    void playAll();

    void shuffle();

    void showEmptyState();

    void refresh();
}
