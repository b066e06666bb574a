/*
 * Builds a new SongListRepository from the DiscoverApi the wrapped provider returns, each time b()
 * or createInstance is called; no instance is cached.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api2.DiscoverApi;

public final class RepositoryProvider implements b.a.b_2<SongListRepository> {
    private final javax.a.a_2<DiscoverApi> provider;

    public RepositoryProvider(javax.a.a_2<DiscoverApi> provider) {
        // Checked only when assertions are enabled.
        assert provider != null;
        this.provider = provider;
    }

    public static b.a.b_2<SongListRepository> create(javax.a.a_2<DiscoverApi> provider) {
        return new RepositoryProvider(provider);
    }

    public SongListRepository createInstance() {
        return new SongListRepository(provider.b());
    }

    @Override
    public SongListRepository b() {
        return createInstance();
    }
}
