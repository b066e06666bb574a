/*
 * Keeps a cached list of recently listened playlists. The constructor subscribes to Playlist2
 * model events with flag 7 and calls the inherited refresh on each event, so the list follows
 * playlist changes.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.content.model.Playlist2;
import com.norbetro.discover.util.reactive.Model;

public class ListenedPlaylists extends PlaylistListCache {


    public ListenedPlaylists() {
        Model.observe(Playlist2.class, 7).b(f.h.e_2.d()).a(f.a.b.a_2.a())
                .c(new f.c.b_2<Model.ModelEvent<Playlist2>>() {
                    @Override
                    public void call(Model.ModelEvent<Playlist2> modelEvent) {
                        ListenedPlaylists.this.refresh();
                    }
                });
    }

    @Override // com.norbetro.discover.content.playlist.PlaylistListCache
    protected String getQuery() {
        // Picks at most five playlists that have a listened_playlists row and a song_count above
        // zero, with the most recently listened first.
        return "select playlists.* from playlists join listened_playlists on playlists.playlist_id=listened_playlists.playlist_id where playlists.song_count > 0 order by listened_playlists.created_at desc limit 5";
    }


}
