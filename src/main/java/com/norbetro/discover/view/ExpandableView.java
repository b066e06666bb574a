package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.List;

/**
 * Paged entry list with a loading view, a footer, sign-in and empty prompts, and the playing entry
 * marked.
 */
public interface ExpandableView extends Listable {
    void collapseAll();

    void expandSection(int position);

    void showRange(List<PlaylistEntryData> list, int i, int i2);

    void showRangeWithOffset(List<PlaylistEntryData> list, int i, int i2, int i3);

    void setExpanded(boolean expanded);

    void hideAll();

    void setLocked(boolean locked);

    void showHeader();

    void playAll();

    void showFooter();

    void shuffleAll();

    void clearSelection();
}
