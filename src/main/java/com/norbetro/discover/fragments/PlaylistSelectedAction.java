/*
 * Receives a Playlist fetched from the API and passes it, with the PlaylistDetailSource chosen
 * when the request started, to SearchArtistsAdapter.updatePlaylistState. addArtistSongs creates
 * one for each tapped artist.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.api.model.Playlist;
import com.norbetro.discover.content.playlist.PlaylistDetailSource;

import rx.functions.Action1;

final class PlaylistSelectedAction implements Action1<Playlist> {
    private final SearchArtistsFragment.SearchArtistsAdapter adapter;
    private final PlaylistDetailSource playlist;

    private PlaylistSelectedAction(SearchArtistsFragment.SearchArtistsAdapter adapter, PlaylistDetailSource playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    /**
     * The second argument, despite its name, is the PlaylistDetailSource the fetched playlist is
     * applied to.
     */
    public static Action1<Playlist> create(SearchArtistsFragment.SearchArtistsAdapter adapter, PlaylistDetailSource playlistId) {
        return new PlaylistSelectedAction(adapter, playlistId);
    }

    @Override
    public void call(Playlist revisedPlaylist) {
        adapter.updatePlaylistState(playlist, revisedPlaylist);
    }
}
