/*
 * Listable screen contract for a list of playlist entries, with busy, empty and editable states, a
 * list position and entry actions that take no arguments.
 */
package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.List;

public interface EntryListView extends Listable {
    void setListPosition(int position);

    void showEntries(List<PlaylistEntryData> list);

    void setBusy(boolean busy);

    void showEmpty();

    void setEditable(boolean editable);

    void openEntry();

    void playEntry();

    void removeEntry();

    void moveEntry();

    void clearEntries();
}
