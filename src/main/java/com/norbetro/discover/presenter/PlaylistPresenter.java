/*
 * Drives a playlist detail view. onStart attaches the view to the navigation presenter, loads
 * follow data for a logged-in user, sets the play state from the current track, and registers
 * callbacks for track and user changes. Track changes switch the view between loading and empty.
 * User changes, and the end of the follow load, redraw the list from the provider's latest
 * playlist. detachView calls b_() on both subscriptions and nulls them, so the next onStart
 * registers again.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.api.model.User;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.SongListRepository;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.view.PlaylistDetailView;

import f.a.b.a_2;
import f.c.b_2;
import f.f_2;
import f.g_2;
import f.h.e_2;

import java.util.List;

public class PlaylistPresenter extends ViewPresenter<PlaylistDetailView> {
     private final NavigationPresenter playerRouter;
     private final PlaylistManager playbackManager;
     private final PlaylistProvider playlistRepository;
     private final AuthManager userSession;

     /**
      * Both are created in onStart only when null or c_() is true, and nulled in detachView.
      */
     private g_2 playlistSubscription;
     private g_2 userSubscription;
     private SongListRepository followService;

     public PlaylistPresenter(NavigationPresenter playerRouter, PlaylistManager playbackManager, PlaylistProvider playlistRepository, AuthManager userSession, SongListRepository followService) {
          this.playerRouter = playerRouter;
          this.playbackManager = playbackManager;
          this.playlistRepository = playlistRepository;
          this.userSession = userSession;
          this.followService = followService;
     }

     @Override
     public void onStart() {
          // The navigation presenter receives this view before the follow load or any callback
          // runs.
          playerRouter.attachView(getView());

          updateFollowState();
          // The current track is applied once before registering, so the button is set without
          // waiting for a delivered track.
          updatePlayButton(playbackManager.getCurrentTrack());
          if (playlistSubscription == null || playlistSubscription.c_()) {
               playlistSubscription = playbackManager.observeTrack()
                       .b(e_2.d())
                       .a(a_2.a())
                       .c(new b_2<TrackPlayer>() {
                            @Override
                            public void call(TrackPlayer track) {
                                 updatePlayButton(track);
                            }
                       });
          }

          if (userSubscription == null || userSubscription.c_()) {
               userSubscription = userSession.observeUser()
                       .b(e_2.c())
                       .a(a_2.a())
                       .c(new b_2<User>() {
                            @Override
                            public void call(User user) {
                                 onUserChanged(user);
                            }
                       });
          }
     }

     @Override
     public void detachView() {
          if (playlistSubscription != null) {
               playlistSubscription.b_();
          }
          playlistSubscription = null;
          if (userSubscription != null) {
               userSubscription.b_();
          }
          userSubscription = null;
     }

     /**
      * The user value is not read; any delivered user redraws the list.
      */
     private void onUserChanged(User user) {
          refreshPlaylist();
     }

     /**
      * A non-null track shows loading; a null track shows the empty state.
      */
     private void updatePlayButton(TrackPlayer track) {
          if (hasView()) {
               if (track != null) {
                    getView().showLoading();
               } else {
                    getView().showEmpty();
               }
          }
     }

     /**
      * Opens the screen for the playlist id found at index in the provider's latest playlist.
      */
     public void playAt(int index) {
          playerRouter.openScreen(playlistRepository.getLatestPlaylist().getPlaylistData(index).getPlaylistId());
     }

     /**
      * For a logged-in user, the view is marked refreshing and the list is redrawn when
      * loadForUser ends through a() or a(Throwable), each of which also calls b_(); the Boolean
      * itself is ignored. A logged-out user gets the redraw at once, so every path ends in
      * refreshPlaylist.
      */
     private void updateFollowState() {
          if (userSession.isLoggedIn()) {
               getView().setRefreshing(true);

               followService.loadForUser(userSession.getUser()).a(a_2.a()).b(new f_2<Boolean>() {
                    @Override
                    public void a() {
                         refreshPlaylist();
                         b_();
                    }

                    @Override
                    public void a(Boolean following) {
                    }

                    @Override
                    public void a(Throwable throwable) {
                         refreshPlaylist();
                         b_();
                    }
               });
          } else {
               refreshPlaylist();
          }
     }

     /**
      * An empty list calls playPlaylist and a non-empty one calls editPlaylist; openPlaylist runs
      * in both cases. Example: zero items gives showPlaylists, playPlaylist, then openPlaylist.
      */
     private void refreshPlaylist() {
          if (hasView()) {
               List<PlaylistData> items = playlistRepository.getLatestPlaylist().getAllPlaylists();
               getView().showPlaylists(items);
               if (items.size() < 1) {
                    getView().playPlaylist();
               } else {
                    getView().editPlaylist();
               }
               getView().openPlaylist();
          }
     }
}
