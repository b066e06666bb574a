package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.List;

/**
 * Paged entry list like ExpandableView, but showEntries takes only the list.
 */
public interface EntryListView extends Listable {
    void setLayoutMode(int i);

    void showEntries(List<PlaylistEntryData> list);

    void setRefreshing(boolean z);

    void showError();

    void setLoadingMore(boolean z);

    void showProgress();

    void hideProgress();

    void showFooter();

    void hideFooter();

    void scrollToTop();
}
