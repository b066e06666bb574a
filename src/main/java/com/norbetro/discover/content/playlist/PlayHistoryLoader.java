/*
 * A PlaylistBase over ListenedSong rows sorted on created_at that serves the play-history list. It
 * subscribes to ListenedSong and SavedSong changes and replaces the base query with a join against
 * view_playlist_entries on song_id.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.ListenedSong;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.util.MiscUtils;

public class PlayHistoryLoader extends PlaylistBase {
   public PlayHistoryLoader() {
      super(ListenedSong.class, "created_at", false);
      this.subscribeTo(ListenedSong.class, 5, new TypeDelta.TypeFilter());
      this.subscribeTo(SavedSong.class, 5, new TypeDelta.ConstantTwoMapper());
   }

   @Override
   public String getTitle() {
      return MiscUtils.getString2(R.string.title_screen_play_history);
   }

   @Override
   public boolean isSongList() {
      return true;
   }

   @Override
   protected String buildQuery(String projection, String nr, String filterColumn, String quote) {
      // Yields, for example, "select distinct P from view_playlist_entries JOIN T on
      // view_playlist_entries.song_id=..." followed by the optional filter, then order and limit.
      StringBuilder query = new StringBuilder("select distinct ").append(projection).append(" from ")
                                                        .append("view_playlist_entries").append(" JOIN ")
                                                        .append(this.getTableName()).append(" on view_playlist_entries.song_id=")
                                                        .append(this.qualifyColumn("song_id"));
      // The filter is added only when all three parts are present; the value is wrapped in single
      // quotes, and the operator is taken from filterColumn.
      if (nr != null && filterColumn != null && quote != null) {
         query.append(" where ").append(this.qualifyColumn(nr)).append(" ")
              .append(filterColumn).append(" '").append(quote).append("' ");
      }

      // limit 10 caps the history at ten rows after DISTINCT and sorting.
      query.append(" order by ").append(this.qualifyColumn(this.getSortColumn())).append(" ")
           .append(this.getSortOrder()).append(" limit 10");
      return query.toString();
   }
}
