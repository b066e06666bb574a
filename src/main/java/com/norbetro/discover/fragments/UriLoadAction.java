/*
 * Passes each emitted Uri to ArtistPageClient.openExternal, which opens it with an ACTION_VIEW
 * intent only while the fragment is resumed.
 */
package com.norbetro.discover.fragments;

import android.net.Uri;

import rx.functions.Action1;

final class UriLoadAction implements Action1<Uri> {
    private final ArtistInfoFragment.ArtistPageClient client;

    private UriLoadAction(ArtistInfoFragment.ArtistPageClient client) {
        this.client = client;
    }

    public static Action1<Uri> create(ArtistInfoFragment.ArtistPageClient client) {
        return new UriLoadAction(client);
    }

    @Override
    public void call(Uri uri) {
        client.openExternal(uri);
    }
}
