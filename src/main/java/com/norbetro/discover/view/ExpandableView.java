package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.List;

/**
 * Entry list with paging support (a loading-more state and a footer) and a way to scroll back to
 * the top.
 */
public interface ExpandableView extends Listable {
    void showEmpty();

    void setLayoutMode(int i);

    void showEntries(List<PlaylistEntryData> list, int i, int i2);

    void showEntries(List<PlaylistEntryData> list, int i, int i2, int i3);

    void setRefreshing(boolean z);

    void showError();

    void setLoadingMore(boolean z);

    void showProgress();

    void hideProgress();

    void showFooter();

    void hideFooter();

    void scrollToTop();
}
