/*
 * Stateless singleton converter from Genre to name through Genre.getName; getPreferredNames uses
 * it to add the names of selected or recently used genres.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class GenreNameFunction implements CollectionUtils.Converter {
    private static final GenreNameFunction  instance = new GenreNameFunction();

    private GenreNameFunction() {
    }

    public static CollectionUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object input) {
        return Genre.getName((Genre)input);
    }
}
