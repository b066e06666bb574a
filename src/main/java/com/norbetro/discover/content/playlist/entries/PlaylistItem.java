/*
 * Base model for playlist rows; onEntryChanged uses position as the delta of each change notice.
 */
package com.norbetro.discover.content.playlist.entries;

import com.norbetro.discover.util.reactive.Model;

public abstract class PlaylistItem extends Model {
    public int position;
}
