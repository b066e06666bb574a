/*
 * Singleton converter that maps a Genre to its name through SelectedGenres.getName; update uses it
 * to list every stored genre name before comparing selections.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class SelectedGenreNameFunction implements CollectionUtils.Converter {
    private static final SelectedGenreNameFunction instance = new SelectedGenreNameFunction();

    private SelectedGenreNameFunction() {
    }

    public static CollectionUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object input) {
        return Genre.SelectedGenres.getName((Genre)input);
    }
}
