/*
 * Lists playlists linked from feed_playlists that contain at least one song, in ascending feed
 * created_at order, the SQL default. The constructor observes FeedPlaylist events with code 7 and
 * calls refresh on each one, so the list reloads whenever the feed table reports a change.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.content.model.FeedPlaylist;
import com.norbetro.discover.util.reactive.Model;

public class FeedPlaylistLoader extends PlaylistListCache {
   public FeedPlaylistLoader() {
      Model.observe(FeedPlaylist.class, 7).b(f.h.e_2.d()).a(f.a.b.a_2.a()).c(new f.c.b_2() {
         public void onModelEvent(Model.ModelEvent<FeedPlaylist> modelEvent) {
            FeedPlaylistLoader.this.refresh();
         }

         @Override
         public void call(Object event) {
            onModelEvent((Model.ModelEvent) event);
         }
      });
   }

   @Override
   protected String getQuery() {
      return "select playlists.* from " + "playlists" + " join " + "feed_playlists" + " on " + "playlists.playlist_id" + "=" + "feed_playlists.playlist_id" + " where " + "playlists.song_count" + " > 0 order by " + "feed_playlists.created_at";
   }
}
