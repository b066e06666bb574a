/*
 * Singleton converter that puts a String in single quotes, with inner quotes doubled, through
 * SelectedGenres.quote; update uses it to re-read the changed genres by name.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class NameQuoteFunction implements CollectionUtils.Converter {
    private static final NameQuoteFunction instance = new NameQuoteFunction();

    private NameQuoteFunction() {
    }

    public static CollectionUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object input) {
        return Genre.SelectedGenres.quote((String)input);
    }
}
