/*
 * Stateless singleton converter that returns a Genre's name through Genre.getNameKey;
 * querySelectedNames uses it to build the list of selected names.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class GenreKeyFunction implements CollectionUtils.Converter {
    private static final GenreKeyFunction   instance = new GenreKeyFunction();

    private GenreKeyFunction() {
    }

    public static CollectionUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object input) {
        return Genre.getNameKey((Genre)input);
    }
}
