package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;

/**
 * Owner of a playlist or collection. The id is a string (an account id or a name such as
 * "editors").
 */
public class Owner {

    @Expose
    private String id;

    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
