/*
 * Plain row holder for one song playback record, with integer timings, flags and a creation time.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.util.reactive.Model;

import java.util.Date;

public class PlaybackStat extends Model {

    public int id;

    public int songId;

    public int duration;

    public int playbackTime;

    public int progressTime;

    public int flags;

    public Date createdAt;

}
