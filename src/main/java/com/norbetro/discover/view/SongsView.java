package com.norbetro.discover.view;

import com.norbetro.discover.content.model.Genre;

import java.util.List;

/**
 * Genre screen contract with refreshing, progress, empty and error states.
 */
public interface SongsView extends Listable {
    void setRefreshing(boolean z);

    void showGenres(List<Genre> list);

    void showError();

    void showProgress();

    void hideProgress();

    void showEmpty();

    void hideEmpty();
}
