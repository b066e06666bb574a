/*
 * Singleton converter that returns a SongPreRoll's genre field through Genre.songName, so
 * getPreferredNames can add the genres of recently saved songs.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class SongNameFunction implements CollectionUtils.Converter {
    private static final SongNameFunction   instance = new SongNameFunction();

    private SongNameFunction() {
    }

    public static CollectionUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object input) {
        return Genre.songName((SongPreRoll)input);
    }
}
