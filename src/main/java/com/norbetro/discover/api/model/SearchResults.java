/*
 * Wraps one page of preroll search results, pairing the paging data with the list Gson reads from
 * the results key.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResults {

    @Expose
    private Pagination pagination;

    /**
     * Defaults to an empty list, so a reply without results gives an empty page rather than null.
     */
    @Expose
    @SerializedName(value = "results")
    private List<Preroll> prerolls = new ArrayList<Preroll>();

    public Pagination getPagination() {
        return pagination;
    }

    public List<Preroll> getPrerolls() {
        return prerolls;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setPrerolls(List<Preroll> prerolls) {
        this.prerolls = prerolls;
    }

}
