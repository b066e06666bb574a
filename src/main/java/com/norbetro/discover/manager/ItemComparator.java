/*
 * Orders PrerollCache items by passing each comparison to SongListRepository.compareByPosition
 * together with the sortOrder map given at creation, so each comparator instance sorts by its own
 * map.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.cache.PrerollCache;

import java.util.Comparator;
import java.util.HashMap;

final class ItemComparator implements Comparator<PrerollCache> {

    private final HashMap _sortOrder;

    private ItemComparator(HashMap sortOrder) {
        _sortOrder = sortOrder;
    }

    public static Comparator<PrerollCache> create(HashMap sortOrder) {
        return new ItemComparator(sortOrder);
    }

    @Override
    public int compare(PrerollCache lhs, PrerollCache rhs) {
        return SongListRepository.compareByPosition(_sortOrder, lhs, rhs);
    }
}
