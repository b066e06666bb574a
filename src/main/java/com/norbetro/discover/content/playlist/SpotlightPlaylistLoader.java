/*
 * Lists playlists linked from feedspotlight_playlists that contain at least one song, newest
 * spotlight entry first because the order is descending. The constructor observes
 * FeedSpotlightPlaylist events with code 7 and calls refresh on each, so the list reloads when
 * that table reports a change.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.content.model.FeedSpotlightPlaylist;
import com.norbetro.discover.util.reactive.Model;

public class SpotlightPlaylistLoader extends PlaylistListCache {
    public SpotlightPlaylistLoader() {
        Model.observe(FeedSpotlightPlaylist.class, 7).b(f.h.e_2.d()).a(f.a.b.a_2.a()).c(new f.c.b_2() {
            public void onModelEvent(Model.ModelEvent<FeedSpotlightPlaylist> modelEvent) {
                SpotlightPlaylistLoader.this.refresh();
            }

            @Override
            public void call(Object event) {
                onModelEvent((Model.ModelEvent) event);
            }
        });
    }

    @Override
    protected String getQuery() {
        return "select " + "playlists.*" + " from " + "playlists" + " join " + "feedspotlight_playlists" + " on " + "playlists.playlist_id" + "=" + "feedspotlight_playlists.playlist_id" + " where " + "playlists.song_count" + " > 0 order by " + "feedspotlight_playlists.created_at" + " desc";
    }
}
