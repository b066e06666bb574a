/*
 * Splits a list of song ids into batches of at most 50, sends each batch to searchSongs with true
 * as its first argument, and combines the per-batch lists through MergeListsFunction, starting
 * from an empty list. The two static helpers edit lists in place and return them.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.api2.DiscoverApi;

import java.util.ArrayList;
import java.util.List;

public class SongLoader {
    private final DiscoverApi api;

    public SongLoader(DiscoverApi songApi) {
        api = songApi;
    }

    static ArrayList appendAll(ArrayList<Integer> accum, List<Integer> current) {
        accum.addAll(current);
        return accum;
    }

    /**
     * Mutates and returns applicable: each song id in result.items is removed once, e.g. [1, 2, 3]
     * with results 2 and 4 leaves [1, 3]. Passing an Integer selects remove(Object), not removal
     * by index.
     */
    static List excludeResultSongs(List<Integer> applicable, PagedApiResult result) {
        Preroll[] songsFromServer = (Preroll[]) result.items;
        for (Preroll fromServer : songsFromServer) {
            Integer songId = fromServer.getSongId();
            if (applicable.contains(songId)) {
                applicable.remove(songId);
            }
        }
        return applicable;
    }

    private f.b_2<List<Integer>> deleteSongs(List<Integer> toDelete) {
        // toDelete is a subList view of the caller's list, so this copy keeps the batch's ids
        // apart from it.
        List<Integer> copy = new ArrayList<Integer>();
        copy.addAll(toDelete);
        return api.searchSongs(true, toDelete.toArray(new Integer[toDelete.size()])).a().e(PagedResultFunction.create(copy));
    }

    public f.b_2<ArrayList<Integer>> deleteSongsInBatches(List<Integer> toDelete) {
        f.b_2 batches = f.b_2.b(new ArrayList<Integer>());
        int subsetIndex = 0;
        try {
            while (subsetIndex < toDelete.size()) {
                // Example: 120 ids give the ranges 0 to 50, 50 to 100 and 100 to 120.
                int maxBatch = Math.min(subsetIndex + 50, toDelete.size());
                List<Integer> subset = toDelete.subList(subsetIndex, maxBatch);
                batches = batches.d(deleteSongs(subset));
                subsetIndex = maxBatch;
            }
        } catch (Exception e) {
        }
        return batches.a(new ArrayList<Integer>(), MergeListsFunction.getInstance());
    }
}
