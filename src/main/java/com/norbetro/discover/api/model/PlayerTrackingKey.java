package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;

/**
 * Single-field response holding the player tracking key string.
 */
public class PlayerTrackingKey {

    @Expose
    private String key;

    /**
     * @return The key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key The key
     */
    public void setKey(String key) {
        this.key = key;
    }

}
