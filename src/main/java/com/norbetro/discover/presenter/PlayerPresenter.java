/*
 * Drives the player view from PlaylistManager state: onStart registers a callback on the manager's
 * current track, and each track that arrives updates the background, queue, saved controls,
 * progress and pager index. Each track change also replaces the per-track status and progress
 * subscriptions. The four subscription fields are the shared state: stateSubscription and
 * entriesSubscription last until detachView, while indexSubscription and countSubscription follow
 * the current track. User actions (seek, skip, save toggle, share) go to the manager, the current
 * TrackPlayer or DiscoverApi, then refresh the view. While onboarding's initial step is active,
 * the queue can shrink to its first two entries.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.api.model.Artist;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.feedback.FeedbackManager;
import com.norbetro.discover.media.PlaybackData;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.onboarding.OnboardingFlow;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.ShareHelper;
import com.norbetro.discover.util.SongAnalytics;
import com.norbetro.discover.util.push.PushTags;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.view.PlayerView;

import f.a.b.a_2;
import f.c.b_2;
import f.f_2;
import f.g_2;
import f.h.e_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerPresenter extends ViewPresenter<PlayerView> {
     /**
      * Playlist ids compared against playlistName: the discover id blanks the subtitle in
      * updateTitle, and the saved id makes toggleSaved redraw the toggled row.
      */
     private static final String PLAYLIST_DISCOVER_SONGS = "discover_songs_playlist";
     private static final String PLAYLIST_SAVED_SONGS = "saved_songs_playlist";

     private final PlaylistManager playbackManager;
     private final PlaylistProvider dataRepository;
     private NavigationPresenter navigator;
     private OnboardingFlow onboarding;
     private final DiscoverApi favoritesApi;

     /**
      * Id of the playlist currently drawn. It is set from playbackManager.getPlaylistId() on each
      * non-null track and cleared on a null one; showPlaylist, updateTitle and loadPlaylist read
      * it.
      */
     private String playlistName;
     /**
      * stateSubscription and entriesSubscription live until detachView; indexSubscription and
      * countSubscription belong to the current track and are replaced by bindTrack and seekTo.
      */
     private g_2 stateSubscription;
     private g_2 entriesSubscription;
     private g_2 indexSubscription;
     private g_2 countSubscription;
     /**
      * True while only the first two queue entries are shown during onboarding's initial step;
      * showTrack uses it to redraw the full queue once that step is over.
      */
     private boolean showingPair = false;

     public PlayerPresenter(PlaylistManager playbackManager, PlaylistProvider dataRepository, NavigationPresenter navigator, OnboardingFlow onboarding, DiscoverApi favoritesApi) {
          this.playbackManager = playbackManager;
          this.dataRepository = dataRepository;
          this.navigator = navigator;
          this.onboarding = onboarding;
          this.favoritesApi = favoritesApi;
     }

     @Override
     public void onStart() {
          // A new callback is registered only when the field is null or c_() returns true, so
          // repeated onStart calls without detachView keep a single one.
          if (stateSubscription == null || stateSubscription.c_()) {
               stateSubscription = playbackManager.observeTrack()
                    .b(e_2.d())
                    .a(a_2.a())
                    .c(new b_2<TrackPlayer>() {
                         @Override
                         public void call(TrackPlayer track) {
                              showTrack(track);
                         }
                    });
          }
     }

     /**
      * Applies a new current track, or clears the player when track is null. It always ends in
      * loadPlaylist, which does nothing once playlistName is null.
      */
     private void showTrack(TrackPlayer track) {
          if (hasView()) {
               if (track != null) {
                    getView().setMinimizedVisible(true);
                    getView().setBackgroundImageUri(ImageUtils.normalizeUri(track.getImageUrl()));

                    // The old id is kept in currentPlaylist before playlistName is overwritten:
                    // the comparison below needs it, and showPlaylist reads the new value.
                    // Example: old "a" and new "b" redraws the queue; "a" again does not, unless a
                    // pair view must now be expanded.
                    String targetPlaylist = playbackManager.getPlaylistId();
                    String currentPlaylist = playlistName;
                    playlistName = targetPlaylist;
                    if ((!onboarding.isInitialStepActive() && showingPair) || (targetPlaylist != null && !targetPlaylist.equals(currentPlaylist))) {
                         showPlaylist(playbackManager.getEntries());
                    }

                    // Saved controls and progress are set from the track first, then bindTrack
                    // swaps the per-track subscriptions, then the pager moves to the manager's
                    // current index.
                    getView().setControlsEnabled(isSaved(track), false);
                    updateProgress(track.getPlaybackData());
                    bindTrack(track);
                    getView().setPlayerPagerCurrentItem(playbackManager.getCurrentIndex());
               } else {
                    getView().setMinimizedVisible(false);
                    getView().setBackgroundImageUri(null);
                    // Nulling playlistName makes the loadPlaylist call below a no-op and lets the
                    // next non-null id count as a change.
                    playlistName = null;
               }

               loadPlaylist(playlistName);
          }
     }

     /**
      * Runs for each entries list delivered: saved controls are refreshed before the queue is
      * redrawn.
      */
     private void refreshList(List<PlaylistEntryData> list) {
          refreshSavedState();
          showPlaylist(list);
     }

     private boolean isSaved(TrackPlayer track) {
          return track != null && SavedSong.isSaved(track.getEntryId());
     }

     /**
      * Registers for entries when id is non-null and either no live subscription exists (null
      * field or c_() true) or id differs from playlistName. Called from showTrack, id is
      * playlistName itself, so only the first condition decides.
      */
     private void loadPlaylist(String id) {
          if (id != null && (entriesSubscription == null || entriesSubscription.c_() || !id.equals(playlistName))) {
               playlistName = id;
               entriesSubscription = playbackManager.observeEntries()
                    .a(a_2.a())
                    .b(e_2.d())
                    .c(new b_2<List<PlaylistEntryData>>() {
                         @Override
                         public void call(List<PlaylistEntryData> list) {
                              refreshList(list);
                         }
                    });
          }
     }

     /**
      * Previews a seek without moving playback; x is a fraction of the track. Example: a 215000 ms
      * track gives durationSec 215 by integer division, and x 0.5 gives progressSec 107.
      */
     public void showSeekPosition(float x) {
          if (hasView() && playbackManager.hasTrack()) {
               int durationSec = playbackManager.getCurrentTrack().getDurationMs() / 1000;
               int progressSec = (int) (x * durationSec);
               getView().setElapsedAndTotal(MiscUtils.formatDuration(progressSec), MiscUtils.formatDuration(durationSec));
               getView().setTrackPosition(progressSec, durationSec);
          }
     }

     /**
      * updateTitle runs after setIndex because the subtitle counter reads the manager's current
      * index.
      */
     public void skipToIndex(int position) {
          playbackManager.setIndex(position);
          updateTitle();
     }

     public void onSaveToggle(PlaylistEntryData entry, int position) {
          toggleSaved(entry, position);
     }

     /**
      * Draws nothing, and leaves showingPair unchanged, when there is no view, playlistName is
      * null, or the list is null or empty. With the initial onboarding step active and two or more
      * entries, only the first two are passed and the third argument is forced true. Otherwise the
      * full list goes with playbackManager.isSaved(). Example: five entries during onboarding show
      * two.
      */
     private void showPlaylist(List<PlaylistEntryData> list) {
          if (hasView() && playlistName != null && list != null && list.size() > 0) {
               if (list.size() >= 2 && onboarding.isInitialStepActive()) {
                    showingPair = true;
               } else {
                    showingPair = false;
               }

               getView().showQueue(playlistName, showingPair ? list.subList(0, 2) : list, showingPair || playbackManager.isSaved());
               updateTitle();
          }
     }

     /**
      * The new state is the opposite of what SavedSong reports for entry.songId. The feedback
      * counter, the entry's flag and the server request all follow it; the request goes through
      * saveSongId or unsaveSongId with a subscriber that ignores the result.
      */
     private void toggleSaved(PlaylistEntryData entry, int position) {
          boolean saved = !SavedSong.isSaved(entry.songId);
          if (saved) {
               FeedbackManager.incrementSavedSongCount();
          } else {
               FeedbackManager.decrementSavedSongCount();
          }
          entry.setSaved(saved);

          if (saved) {
               favoritesApi.saveSongId(entry.songId).a().b(new LoggingSubscriber.NoOpSubscriber());
          } else {
               favoritesApi.unsaveSongId(entry.songId).a().b(new LoggingSubscriber.NoOpSubscriber());
          }

          // Analytics go to the current track, which may differ from the entry passed in; its saved
          // flag changes only when it is that entry.
          if (playbackManager.hasTrack()) {
               TrackPlayer track = playbackManager.getCurrentTrack();
               Analytics.logSaveToggle(track, playbackManager.getPlaylistId(), playbackManager.getCurrentIndex());
               if (track.getEntry().songId == entry.songId) {
                    track.setSaved(entry.isSaved());
               }
          }

          if (saved) {
               SongAnalytics.trackSongFavorited();
          }
          // The second argument says whether any saved song remains after this toggle, as counted
          // by SavedSong.countSaved().
          PushTags.updateSavedSong(saved, SavedSong.countSaved() > 0, entry.parentGenre);
          if (hasView()) {
               getView().setControlsEnabled(entry.isSaved(), true);

               // Only in the saved-songs playlist is the row at position redrawn with its new
               // state.
               if (playlistName != null && playlistName.equals(PLAYLIST_SAVED_SONGS)) {
                    getView().showTrack(playlistName, position, entry.songId, saved, false);
               }
          }
     }

     @Override
     public void detachView() {
          // b_() is called on each non-null subscription and every field is nulled, so the next
          // onStart sees null and registers anew.
          super.detachView();

          if (stateSubscription != null) {
               stateSubscription.b_();
          }
          stateSubscription = null;
          if (entriesSubscription != null) {
               entriesSubscription.b_();
          }
          entriesSubscription = null;
          if (indexSubscription != null) {
               indexSubscription.b_();
          }
          indexSubscription = null;
          if (countSubscription != null) {
               countSubscription.b_();
          }
          countSubscription = null;
     }

     /**
      * Drops the previous track's status and progress subscriptions first so they stop writing to
      * the view. It then applies the new track's current status and progress at once and registers
      * for later values. A null track only drops the subscriptions.
      */
     private void bindTrack(TrackPlayer track) {
          if (track != null) {
               cancelSubscriptions();

               updatePlaybackState(track.getStatus());
               indexSubscription = track.observeStatus()
                    .b(e_2.d())
                    .a(a_2.a())
                    .c(new b_2<Integer>() {
                         @Override
                         public void call(Integer status) {
                              updatePlaybackState(status);
                         }
                    });
               updateProgress(track.getPlaybackData());
               countSubscription = track.observeProgress()
                    .b(e_2.d())
                    .a(a_2.a())
                    .c(new b_2<PlaybackData>() {
                         @Override
                         public void call(PlaybackData playbackData) {
                              updateProgress(playbackData);
                         }
                    });
          } else {
               cancelSubscriptions();
          }
     }

     /**
      * Calls b_() only where c_() is false, but nulls both fields either way; stateSubscription
      * and entriesSubscription are not touched.
      */
     private void cancelSubscriptions() {
          if (indexSubscription != null && !indexSubscription.c_()) {
               indexSubscription.b_();
          }
          indexSubscription = null;
          if (countSubscription != null && !countSubscription.c_()) {
               countSubscription.b_();
          }
          countSubscription = null;
     }

     /**
      * data must be non-null. Seconds are truncated to int, and the formatted strings and the raw
      * values go to the view together.
      */
     private void updateProgress(PlaybackData data) {
          if (hasView()) {
               int progress = (int) data.getProgress(TimeUnit.SECONDS);
               int duration = (int) data.getDurationTime(TimeUnit.SECONDS);

               getView().setElapsedAndTotal(MiscUtils.formatDuration(progress), MiscUtils.formatDuration(duration));
               getView().setTrackPosition(progress, duration);
          }
     }

     /**
      * x is a fraction of the duration, applied in milliseconds: a 215000 ms track at x 0.25 seeks
      * to 53750. The progress subscription is replaced after the seek so the view keeps following
      * the track.
      */
     public void seekTo(float x) {
          if (playbackManager.hasTrack()) {
               TrackPlayer track = playbackManager.getCurrentTrack();

               int progress = (int) (track.getDurationMs() * x);
               track.seek(progress);
               track.updateProgress(track.getDurationMs(), progress);
               cancelCountUpdates();
               countSubscription = track.observeProgress()
                    .b(e_2.d())
                    .a(a_2.a())
                    .c(new b_2<PlaybackData>() {
                         @Override
                         public void call(PlaybackData playbackData) {
                              updateProgress(playbackData);
                         }
                    });
          }
     }

     /**
      * Passes mode unchanged to navigator.showTab.
      */
     public void setPlaybackMode(int mode) {
          navigator.showTab(mode);
     }

     /**
      * playbackState must be non-null because the switch unboxes it. Codes 1, 2, 4, 8 and 32 hide
      * the player, 16 shows it, and every other value, listed or not, shows the paused state. The
      * raw code then goes to setPageSongStatus in all cases.
      */
     private void updatePlaybackState(Integer playbackState) {
          if (hasView()) {
               // status codes reported by the current track
               switch (playbackState) {
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                    case 32:
                         getView().hidePlayer();
                         break;
                    case 16:
                         getView().showPlayer();
                         break;
                    case 64:
                    case 128:
                    case 512:
                    case 1024:
                    default:
                         getView().showPaused();
                         break;
               }
               getView().setPageSongStatus(playbackState);
          }
     }

     /**
      * Next and previous both only call pauseCurrent, which toggles the current track's playback;
      * neither changes the index here.
      */
     public void onNextTrack() {
          pauseCurrent();
     }

     public void onPreviousTrack() {
          pauseCurrent();
     }

     public void onPlaybackReset() {
     }

     /**
      * Unlike cancelSubscriptions, this leaves countSubscription set after b_(); seekTo overwrites
      * it right after.
      */
     public void cancelCountUpdates() {
          if (countSubscription != null && !countSubscription.c_()) {
               countSubscription.b_();
          }
     }

     /**
      * Runs toggleSaved on the current track's entry and index, so each call flips that entry's
      * saved state.
      */
     public void refreshProgress() {
          if (playbackManager.hasTrack()) {
               PlaylistEntryData entry = playbackManager.getCurrentTrack().getEntry();
               int position = playbackManager.getCurrentIndex();
               toggleSaved(entry, position);
          }
     }

     /**
      * The subtitle shows a 1-based position: index 2 in a 10-entry playlist reads "3 of 10". It
      * is empty for a null playlistName or the discover playlist.
      */
     private void updateTitle() {
          if (hasView()) {
               getView().setPlayerTitle(playbackManager.getPlaylistName());

               if (playlistName == null || PLAYLIST_DISCOVER_SONGS.equals(playlistName)) {
                    getView().setPlayerSubtitle("");
               } else {
                    getView().setPlayerSubtitle((playbackManager.getCurrentIndex() + 1) + " of " + playbackManager.size());
               }
          }
     }

     /**
      * getCurrentTrack() may be null; isSaved then yields false.
      */
     private void refreshSavedState() {
          if (hasView()) {
               getView().setControlsEnabled(isSaved(playbackManager.getCurrentTrack()), false);
          }
     }

     /**
      * Needs a view and a current track. The track is marked shared and progress is dismissed
      * before the artist lookup. Sharing happens only when an Artist reaches a(Artist), and each
      * of the three overrides calls b_() when it runs.
      */
     public void shareArtistTwitter() {
          if (hasView()) {
               if (playbackManager.hasTrack()) {
                    final TrackPlayer track = playbackManager.getCurrentTrack();
                    track.markShared();
                    navigator.dismissProgress();

                    try {
                         favoritesApi.getArtist(track.getEntry().artistId).a().b(new f_2<Artist>() {
                              @Override
                              public void a() {
                                   b_();
                              }

                              @Override
                              public void a(Artist artist) {
                                   ShareHelper.shareFromMediaSource(track, artist.getTwitterHandle());
                                   b_();
                              }

                              @Override
                              public void a(Throwable throwable) {
                                   b_();
                              }
                         });
                    } catch (Exception e) {
                    }
               }
          }
     }

     /**
      * Does nothing when there is no current track.
      */
     private void pauseCurrent() {
          TrackPlayer player = playbackManager.getCurrentTrack();
          if (player != null) {
               player.togglePlayback();
          }
     }
}
