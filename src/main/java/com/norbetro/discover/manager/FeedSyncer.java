/*
 * Fetches the discover feed for the user's preferred genres and stores it locally. refreshFeed
 * records the refresh and the genre set through ApplicationController, then chains
 * FeedSaveFunction so each DiscoverFeed from the request reaches saveFeed. saveFeed reduces the
 * feed to id lists, passes them to four local models, and saves the feed only if every one of them
 * returns true.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.api.model.Collection;
import com.norbetro.discover.api.model.DiscoverFeed;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.model.FeedPlaylist;
import com.norbetro.discover.content.model.FeedSpotlightPlaylist;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.NewFindsSong;
import com.norbetro.discover.content.model.TrendingSong;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedSyncer {
    private final DiscoverApi remoteSource;

    public FeedSyncer(DiscoverApi remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * A null section of the feed leaves its id list empty instead of being skipped, so the
     * matching model call below still receives a list, just an empty one, when it is reached.
     */
    static f.b_2 saveFeed(DiscoverFeed feed) {
        List<String> collectionIds = new ArrayList<>();
        List<String> featuredCollectionIds = new ArrayList<>();
        List<Integer> trendingSongIds = new ArrayList<>();
        List<Integer> newfindsSongIds = new ArrayList<>();
        // translate response objects into lists of ids

        if (feed.getCollections() != null) {
            for (Collection collection : feed.getCollections()) {
                collectionIds.add(collection.getIdUnique());
            }
        }
        if (feed.getFeaturedCollection() != null) {
            featuredCollectionIds.add(feed.getFeaturedCollection().getIdUnique());
        }
        if (feed.getTrendingSongs() != null) {
            for (Preroll preroll : feed.getTrendingSongs()) {
                trendingSongIds.add(preroll.getSongId());
            }
        }
        if (feed.getNewSongs() != null) {
            for (Preroll preroll : feed.getNewSongs()) {
                newfindsSongIds.add(preroll.getSongId());
            }
        }

        f.b_2 response;

        // The && chain short-circuits: if retainPlaylists returns false, the two removeMissing
        // calls and retainSongs never run, feed.save() is skipped and the result wraps false.
        if (
                FeedPlaylist.retainPlaylists(collectionIds) &&
                        FeedSpotlightPlaylist.removeMissing(featuredCollectionIds) &&
                        TrendingSong.retainSongs(trendingSongIds) &&
                        NewFindsSong.removeMissing(newfindsSongIds)) {
            feed.save();
            response = f.b_2.b(true);
        } else {
            response = f.b_2.b(false);
        }

        return response;
    }

    public f.b_2<Boolean> refreshFeed() {
        HashSet<String> genres = new HashSet<String>(Genre.getPreferredNames());
        // Both calls run before getDiscoverFeed is invoked, so the refresh and the genre set are
        // recorded whether or not the feed request later succeeds.
        ApplicationController.markFeedRefreshed();
        ApplicationController.saveLastFeedGenres(genres);

        return remoteSource.getDiscoverFeed(genres)
                .a().d(FeedSaveFunction.getInstance());
    }
}
