/*
 * Singleton converter that quotes a String through SelectedGenres.quote; inside update's
 * transaction it builds the IN list of names to mark as selected.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class SelectedNameQuoteFunction implements CollectionUtils.Converter {
    private static final SelectedNameQuoteFunction  instance = new SelectedNameQuoteFunction();

    private SelectedNameQuoteFunction() {
    }

    public static CollectionUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object input) {
        return Genre.SelectedGenres.quote((String)input);
    }
}
