/*
 * Stateless singleton key extractor that returns a Genre's name through Genre.getName; replaceAll
 * uses it to index old rows by name so selection values carry over.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.CollectionUtils;

final class GenreLookupFunction implements CollectionUtils.KeyExtractor {
    private static final GenreLookupFunction instance = new GenreLookupFunction();

    private GenreLookupFunction() {
    }

    public static CollectionUtils.KeyExtractor getInstance() {
        return instance;
    }

    @Override
    public Object extractKey(Object item) {
        return Genre.getName((Genre)item);
    }
}
