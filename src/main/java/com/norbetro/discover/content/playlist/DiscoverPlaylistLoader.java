/*
 * A PlaylistBase over SequencedSong rows ordered by position that loads the discover playlist. Its
 * constructor calls SequencedSong.applyAll(false) and subscribes to SequencedSong and SavedSong
 * changes. Loads go through one SequencedPlaylistLoader, created lazily and then reused, and their
 * results are mapped by the small function classes PositiveIntFunc, ConstantIntFunc,
 * ResolvePositionFunc and PositiveCountFunc, which call this class's static helpers.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.LoggingSubscriber;

import java.util.List;

public class DiscoverPlaylistLoader extends PlaylistBase {
   private int selectedPosition = -1;
   private SequencedPlaylistLoader query;
   private DiscoverApi session;

   public DiscoverPlaylistLoader(DiscoverApi session) {
      super(SequencedSong.class, "position", true);
      this.session = session;
      SequencedSong.applyAll(false);
      subscribeTo(SequencedSong.class, 5, new TypeDelta.TypeFilter());
      subscribeTo(SavedSong.class, 5, new TypeDelta.ConstantTwoMapper());
   }

   /**
    * Returns offset unless rec is non-empty and the first id has a sequence number; a non-empty
    * rec also closes the cursor when changeEvent is above zero. Example: rec {7} with sequence
    * number 3, offset 5 and changeEvent 2 closes the cursor and returns 3.
    */
   Integer resolvePosition(Integer[] rec, int offset, Integer changeEvent) {
      Integer result = offset;
      if (rec.length > 0) {
         Integer num = SequencedSong.getSequenceNumber(rec[0]);
         reloadIfPositive(changeEvent);
         if (num != null) {
            result = num;
         }
      }
      return result;
   }

   /**
    * Returns position unchanged and ignores result.
    */
   static Integer boxPosition(int position, Integer result) {
      return position;
   }

   /**
    * True only for values above zero, so a negative input also gives false.
    */
   static Boolean isNonZero(Integer rec) {
      return rec > 0;
   }

   static Boolean isPositive(Integer num) {
      return num > 0;
   }

   private void reloadIfPositive(Integer item) {
      if (item != null && item > 0) {
         closeCursor();
      }

   }

   private SequencedPlaylistLoader getQuery() {
      if (this.query == null) {
         this.query = new SequencedPlaylistLoader(this.session);
      }

      return this.query;
   }

   /**
    * The limit is one more than the played count, or 0 when nothing has been played: 4 played
    * songs give a limit of 5.
    */
   public f.b_2<Boolean> requestPlaylists(List<String> selectedGenres, Integer... rec) {
      int num = SequencedSong.getPlayedCount();
      int count = num == 0 ? 0 : num + 1;
      SequencedPlaylistLoader.Request request = this.getQuery().newRequest().setLimit(count).begin();
      if (rec.length > 0) {
         request = request.setExcluded(rec);
      }

      // Runs when saveSelectedNames returns true or when the flag is still false; the flag is then
      // set, so later calls clear the songs and disable shuffling only when saveSelectedNames
      // returns true again.
      if (Genre.saveSelectedNames(selectedGenres) || !ApplicationController.isDebugBuild()) {
         SequencedSong.clearAll();
         request = request.setNoShuffle();
         ApplicationController.setDebugBuild(true);
      }

      // The Integer result becomes true only when it is above zero.
      return request.build().a(f.a.b.a_2.a()).e(PositiveIntFunc.instance());
   }

   public f.b_2<Integer> loadPlaylists(Integer... num) {
      int count = SequencedSong.getPlayedCount();
      // With no arguments, the result is replaced by the played count; with ids given, they are
      // excluded and the position is resolved from the first of them.
      if (num != null && num.length == 0) {
         return this.getQuery().newRequest().setLimit(count).begin().setNoShuffle().build().e(ConstantIntFunc.of(count));
      } else {
         return this.getQuery().newRequest().setLimit(count).begin().setExcluded(num).setNoShuffle().build().e(ResolvePositionFunc.of(this, num, count));
      }
   }

   public String getSubject() {
      return "discover_songs_playlist";
   }

   @Override
   public String getTitle() {
      return MiscUtils.getString2(R.string.title_screen_discover);
   }

   @Override
   public void onItemChanged(int pos) {
      SequencedSong.getByOffset(pos).markPinned();
   }

   @Override
   public void onItemDeleted(int playlist) {
      // The parameter is used as the request limit, with the cache skipped; the mapped Boolean is
      // passed to a subscriber that ignores it.
      this.getQuery().newRequest().setLimit(playlist).setSkipCache().build().e(PositiveCountFunc.instance()).b(f.h.e_2.e()).a(f.h.e_2.d()).b(new LoggingSubscriber<Boolean>() {
         @Override
         public void a(Boolean result) {
         }
      });
   }

   @Override
   public boolean isRemovable() {
      return true;
   }

   @Override
   public boolean isSongList() {
      return false;
   }

   /**
    * Songs without a SequencedSong entry are skipped without error.
    */
   public void saveSongs(List<Integer> songs) {
      for (Integer songId : songs) {
         SequencedSong song = SequencedSong.getBySongId(songId);
         if (song != null) {
            song.markPlayed();
            song.refresh();
         }
      }

   }

   public void unsavePlaylist(int songid) {
      SequencedSong song = SequencedSong.getBySongId(songid);
      if (song != null) {
         song.markSkipped();
         song.refresh();
      }

   }
}
