/*
 * Plain model holding a playlist id and a creation time that is set when the object is
 * constructed.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.reactive.Model;

import java.util.Date;

public class Playlist2 extends Model {
    public String     playlistId;
    public Date       createdAt;
    public Playlist2() {
        createdAt = new Date();
    }
}
