/*
 * Lists what the application-wide injector exposes: a single getter for the tracking API and one
 * inject overload per activity, fragment, service or view that receives its fields from it.
 */
package com.norbetro.discover.playlists.component;

import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.api2.TrackingApi;
import com.norbetro.discover.fragments.ArtistInfoFragment;
import com.norbetro.discover.fragments.DiscoverFeedFragment;
import com.norbetro.discover.fragments.GenreSelectionFragment;
import com.norbetro.discover.fragments.LoginFragment2;
import com.norbetro.discover.fragments.NavigationFragment;
import com.norbetro.discover.fragments.PlaylistListFragment;
import com.norbetro.discover.fragments.RecentlyPlayedFragment;
import com.norbetro.discover.fragments.SearchArtistsFragment;
import com.norbetro.discover.fragments.SongListFragment;
import com.norbetro.discover.services.MediaService;
import com.norbetro.discover.view.custom.ActionButton;
import com.norbetro.discover.view.custom.PersistentPlayerView;

// Declares the objects the application-wide injector provides and the targets it injects into.
public interface AppComponent {
    /**
     * The only getter here; everything else reaches its users through field injection into the
     * targets below.
     */
    TrackingApi getAccountService();
    void inject(MainActivity target);
    void inject(NavigationFragment target);
    /**
     * Named in full because this class sits in the fragments.injection subpackage, not the
     * fragments package the other imports use.
     */
    void inject(com.norbetro.discover.fragments.injection.PlaylistItemListFragment target);
    void inject(PlaylistListFragment target);
    void inject(RecentlyPlayedFragment target);
    void inject(SongListFragment target);
    void inject(ArtistInfoFragment target);
    void inject(SearchArtistsFragment target);
    void inject(DiscoverFeedFragment target);
    void inject(GenreSelectionFragment target);
    void inject(LoginFragment2 target);
    void inject(MediaService target);
    /**
     * A different class from the fragments.SongListFragment overload above; the overload is chosen
     * by the argument's static type, so callers must hold the exact type they mean.
     */
    void inject(com.norbetro.discover.view.songlist.SongListFragment target);
    void inject(PersistentPlayerView target);
    void inject(ActionButton target);
}
