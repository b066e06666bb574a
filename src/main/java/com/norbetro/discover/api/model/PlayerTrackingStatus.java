/*
 * Holds the one status string that Gson reads from a player-tracking reply, and turns it into two
 * yes/no checks against fixed words.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;

public class PlayerTrackingStatus {

    @Expose
    private String status;

    /**
     * Needs a non-null status, since equals is called on it.
     */
    public Boolean getProgressSuccess() { return status.equals("accepted"); }

    public Boolean getStartSuccess() { return status.equals("ready"); }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
