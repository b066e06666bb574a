/*
 * Adapter for the f.c.f_2 callback: a(Object) casts its argument to EnvironmentKeys and returns
 * the result of applyKeys on the given config.
 */
package com.norbetro.discover.util;

import com.norbetro.discover.api.model.EnvironmentKeys;

final class EnvironmentKeysMapper implements f.c.f_2 {

    private final EnvironmentConfig config;

    private EnvironmentKeysMapper(EnvironmentConfig config) {
        this.config = config;
    }


    public static f.c.f_2 create(EnvironmentConfig config) {
        return new EnvironmentKeysMapper(config);
    }


    @Override
    public Object a(Object o) {
        return config.applyKeys((EnvironmentKeys) o);
    }
}
