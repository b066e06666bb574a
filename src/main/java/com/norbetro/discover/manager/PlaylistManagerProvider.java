/*
 * Builds a new PlaylistManager from four providers: createInstance and b() each call b() on every
 * provider and pass the four results to the constructor, so nothing is cached here and each call
 * yields a fresh manager. The static create method only wraps the constructor.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.api2.DiscoverApi;

public final class PlaylistManagerProvider implements b.a.b_2<PlaylistManager> {
    private final javax.a.a_2<DiscoverApi> apiProvider;
    private final javax.a.a_2<PlaylistProvider> dataStoreProvider;
    private final javax.a.a_2<com.norbetro.discover.media.PlaylistManager> playerProvider;
    private final javax.a.a_2<AuthManager> authProvider;

    public PlaylistManagerProvider(javax.a.a_2<DiscoverApi> apiProvider, javax.a.a_2<PlaylistProvider> dataStoreProvider, javax.a.a_2<com.norbetro.discover.media.PlaylistManager> playerProvider, javax.a.a_2<AuthManager> authProvider) {
        // These asserts run only with assertions enabled; otherwise a null provider is stored and
        // fails only when createInstance calls b() on it.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert dataStoreProvider != null;
        this.dataStoreProvider = dataStoreProvider;
        assert playerProvider != null;
        this.playerProvider = playerProvider;
        assert authProvider != null;
        this.authProvider = authProvider;
    }

    public static b.a.b_2<PlaylistManager> create(javax.a.a_2<DiscoverApi> apiProvider, javax.a.a_2<PlaylistProvider> dataStoreProvider, javax.a.a_2<com.norbetro.discover.media.PlaylistManager> playerProvider, javax.a.a_2<AuthManager> authProvider) {
        return new PlaylistManagerProvider(apiProvider, dataStoreProvider, playerProvider, authProvider);
    }

    public PlaylistManager createInstance() {
        return new PlaylistManager(this.apiProvider.b(), this.dataStoreProvider.b(), this.playerProvider.b(), this.authProvider.b());
    }

    @Override
    public PlaylistManager b() {
        return createInstance();
    }
}
