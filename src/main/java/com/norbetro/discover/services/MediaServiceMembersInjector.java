/*
 * Fills MediaService's injected fields. a first runs the Service injector on the instance, then
 * assigns playlist, mediaHelper and settings from b() on the three providers. The fields are
 * package-private in MediaService, which lets this class set them directly from the same package.
 */
package com.norbetro.discover.services;

import android.app.Service;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.manager.PlaybackTracker;
import com.norbetro.discover.media.PlaylistManager;

public final class MediaServiceMembersInjector implements b.b_2<MediaService>
{
    private final b.b_2<Service> serviceInjector;
    private final javax.a.a_2<PlaylistManager> playerProvider;
    private final javax.a.a_2<PlaybackTracker> helperProvider;
    private final javax.a.a_2<DiscoverApi> settingsProvider;

    public MediaServiceMembersInjector(b.b_2<Service> serviceInjector,
                                       javax.a.a_2<PlaylistManager> playerProvider, javax.a.a_2<PlaybackTracker> helperProvider, javax.a.a_2<DiscoverApi> settingsProvider)
    {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, in a.
        assert serviceInjector != null;
        this.serviceInjector = serviceInjector;
        assert playerProvider != null;
        this.playerProvider = playerProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static b.b_2<MediaService> create(b.b_2<Service> serviceInjector,
                                                  javax.a.a_2<PlaylistManager> playerProvider, javax.a.a_2<PlaybackTracker> helperProvider, javax.a.a_2<DiscoverApi> settingsProvider)
    {
        return new MediaServiceMembersInjector(serviceInjector, playerProvider, helperProvider, settingsProvider);
    }

    @Override
    public void a(MediaService instance)
    {
        if (instance == null)
        {
            // A null instance is rejected before any provider is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Service members are injected first, then the three MediaService fields; every injection
        // asks each provider again.
        this.serviceInjector.a(instance);
        instance.playlist = playerProvider.b();
        instance.mediaHelper = helperProvider.b();
        instance.settings = settingsProvider.b();
    }
}
