/*
 * Loads a user's collections, playlists and song lists from DiscoverApi and turns the responses
 * into cached model objects. loadForUser stores the user that loadCollections, loadPlaylists and
 * loadAllCollections read; until it has been called, those three return f.b_2.b() without making a
 * request. The static helpers convert responses: they wrap results in CollectionCache or
 * PrerollCache, sort songs into the order they were requested in, and prune and save collections.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.cache.CollectionCache;
import com.norbetro.discover.api.cache.PrerollCache;
import com.norbetro.discover.api.model.Collection;
import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.api.model.Playlist;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.model.Playlist3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SongListRepository {

    private final DiscoverApi apiService;

    /**
     * Set only by loadForUser; while it is null, the three collection loaders return early.
     */
    private User user;

    public SongListRepository(DiscoverApi apiService) {
        this.apiService = apiService;
    }

    f.b_2 loadCollectionSongs(CollectionCache group) {
        // Copies the cached id list into an array for the varargs loadSongs, so an empty list
        // takes loadSongs' empty-set branch.
        Integer[] songIds = group.songIds.toArray(new Integer[group.songIds.size()]);
        return loadSongs(songIds);
    }

    f.b_2 loadPlaylistSongs(Playlist group) {
        Integer[] songIds = group.getSongIds().toArray(new Integer[group.getSongIds().size()]);
        return loadSongs(songIds);
    }

    /**
     * Orders two cached songs by the index each id had in the request. Example: with positions
     * {42:0, 7:1}, comparing 42 to 7 gives 0 - 1 = -1, so 42 sorts first. An id missing from
     * positions unboxes null and throws NullPointerException.
     */
    static int compareByPosition(HashMap positions, PrerollCache left, PrerollCache right) {
        return (int) positions.get(left.songRecord.id) -
                (int) positions.get(right.songRecord.id);
    }

    static CollectionCache wrapCollection(Collection playlist) {
        return new CollectionCache(playlist);
    }

    static f.b_2 toSortedSongSet(HashMap positions, PagedApiResult result) {
        f.b_2 response;

        if (result.items == null) {
            response = f.b_2.b(new LinkedHashSet());
        } else {
            List playerBuffer = new ArrayList();

            // setup cached representation of songs
            for (Preroll preroll : (Preroll[]) result.items) {
                PrerollCache cache = new PrerollCache(preroll);
                // Each song is saved as it is wrapped, before the list is sorted.
                cache.save();

                playerBuffer.add(cache);
            }

            if (playerBuffer.size() > 1) {
                Collections.sort(playerBuffer, ItemComparator.create(positions));
            }

            // LinkedHashSet keeps the sorted iteration order while dropping elements that are
            // equal under PrerollCache.equals.
            response = f.b_2.b(new LinkedHashSet(playerBuffer));
        }

        return response;
    }

    static f.b_2 confirmCollections(List groups) {
        // Every given collection's playlist id goes on the keep-list. unsaveAllExcept runs before
        // anything is saved, and only when it returns true are the collections saved and true
        // returned.
        List<String> retainPlaylists = new ArrayList();
        for (Object group : groups) {
            retainPlaylists.add(((CollectionCache) group).playlistRecord.playlistId);
        }
        f.b_2 response;
        if (Playlist3.unsaveAllExcept(retainPlaylists)) {
            for (Object group : groups) {
                ((CollectionCache) group).save();
            }
            response = f.b_2.b(true);
        } else {
            response = f.b_2.b(false);
        }
        return response;
    }

    static ArrayList appendPage(ArrayList listFirst, PagedApiResult result) {
        // Appends the page's items to the caller's list in place and returns that same list, so
        // one list grows across pages; a null items array makes Arrays.asList throw.
        listFirst.addAll(new ArrayList(Arrays.asList(result.items)));
        return listFirst;
    }

    static List wrapCollections(boolean sync, PagedApiResult result) {
        // Every collection on the page is wrapped and marked with the same sync value.
        ArrayList<Collection> playlists = new ArrayList(Arrays.asList(result.items));
        List collectionCacheList = new ArrayList();
        for (Collection p : playlists) {
            CollectionCache cache = new CollectionCache(p);
            cache.markSynced(sync);

            collectionCacheList.add(cache);
        }

        return collectionCacheList;
    }

    static List wrapPlaylists(boolean sync, ArrayList<Playlist> favPlaylists) {
        List collectionCacheList = new ArrayList();
        for (Playlist p : favPlaylists) {
            CollectionCache cache = new CollectionCache(p);
            cache.markSynced(sync);

            collectionCacheList.add(cache);
        }

        return collectionCacheList;
    }

    /**
     * Marks an existing cache entry and saves it; applyPlaylistSelection does the same for a
     * Playlist by wrapping it first.
     */
    static void applyCollectionSelection(boolean sync, CollectionCache group) {
        group.markSynced(sync);
        group.save();
    }

    static void applyPlaylistSelection(boolean sync, Playlist p) {
        CollectionCache cache = new CollectionCache(p);
        cache.markSynced(sync);
        cache.save();
    }

    public f.b_2<Boolean> loadForUser(User user) {
        // The user is stored before loading so that loadCollections sees it; the chain then loads
        // with sync set to true.
        this.user = user;

        return loadCollections(true)
                .d(ListTransform.getInstance());
    }

    public f.b_2<Set<PrerollCache>> loadSongsByKey(String key, boolean shouldSave) {
        return apiService.getCollection(key)
                .a().e(CollectionMapper.getInstance())
                .b(ResultConsumer.create(shouldSave))
                .a(SyncResultMapper.create(this));
    }

    public f.b_2<List<CollectionCache>> loadCollections(boolean sync) {
        // The anonymous combiner adds group2 into group and returns group, mutating its first
        // argument, so the seed ArrayList ends up holding every list it is given.
        return user == null ? f.b_2.b() :
                loadAllCollections(sync)
                        .d(loadPlaylists(sync))
                        .a(new ArrayList<>(), new f.c.g<List<CollectionCache>, List<CollectionCache>, List<CollectionCache>>() {
                            @Override public List<CollectionCache> a(List<CollectionCache> group, List<CollectionCache> group2) {
                                group.addAll(group2);
                                return group;
                            }
                        });
    }

    public f.b_2<Set<PrerollCache>> loadSongs(Integer... songIds) {
        f.b_2 response;

        // An empty id array returns an empty set without calling searchSongsByIds.
        if (songIds.length == 0) {
            response = f.b_2.b(new LinkedHashSet());
        } else {
            // remember each id's requested position for sorting the results
            HashMap map = new HashMap();
            // Example: ids (42, 7, 19) give {42:0, 7:1, 19:2}; a repeated id keeps only the
            // position of its last occurrence.
            int i = 0;
            for (Integer id : songIds) {
                map.put(id, i++);
            }

            response = apiService.searchSongsByIds(songIds)
                    .a().d(PagedResultMapper2.create(map));
        }

        return response;
    }

    public f.b_2<Set<PrerollCache>> loadSongsByName(final String name, final boolean shouldSave) {
        return apiService.getPlaylist(name)
                .a().b(PlaylistLoadCallback.create(shouldSave))
                .a(PlaylistMapper.create(this));
    }

    public f.b_2<List<CollectionCache>> loadPlaylists(boolean sync) {
        return user == null ? f.b_2.b() :
                apiService.getFavoriteCollections(user, 100)
                        .a().e(PagedResultFilter.create(sync));
    }

    public f.b_2<List<CollectionCache>> loadAllCollections(boolean sync) {
        // Both getPlaylists and getFavoritePlaylists are called at once while the chain is built;
        // PagedResultAccumulator gets a fresh ArrayList as its seed, and ListFilter is built with
        // the sync flag.
        return user == null ? f.b_2.b() :
                apiService.getPlaylists(user, 100)
                        .a().d(apiService.getFavoritePlaylists(user, 100).a())
                        .a(new ArrayList<>(), PagedResultAccumulator.getInstance())
                        .e(ListFilter.create(sync));
    }
}
