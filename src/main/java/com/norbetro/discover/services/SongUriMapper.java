/*
 * Singleton function that casts its argument to Song and returns MediaService.toSongUri, the Uri
 * parsed from the song's URL; loadSource passes it to e on the getSong chain.
 */
package com.norbetro.discover.services;

import com.norbetro.discover.api.model.Song;

final class SongUriMapper implements f.c.f_2 {
    private static final SongUriMapper INSTANCE = new SongUriMapper();

    private SongUriMapper() {
    }

    public static f.c.f_2 getInstance() {
        return INSTANCE;
    }

    public Object a(Object object)
    {
        Song song = (Song) object;
        return MediaService.toSongUri(song);
    }
}
