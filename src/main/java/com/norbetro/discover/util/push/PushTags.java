/*
 * Keeps the push library's tag set and event stream in step with the user's choices and actions.
 * Each tag method reads the current set from s.a().o().j() and changes it locally. The set is
 * passed back to s.a().o().a only when something actually changed, which avoids redundant writes.
 * The event methods build an event from a fixed tag name and send it only while the app is active.
 */
package com.norbetro.discover.util.push;

import com.norbetro.discover.ApplicationController;
import com.urbanairship.b.i;
import com.urbanairship.s;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushTags {
    private static String normalizeTag(String tag) {
        // Lowercases and removes every space, so Indie Rock becomes indierock.
        return tag.toLowerCase().replace(" ", "");
    }

    public static void addSupportsPlaylists() {
        Set<String> tags = s.a().o().j();
        if (tags.add("app_supports_playlists"))
            s.a().o().a(tags);
    }

    public static void setPickedTags(List<String> pickedTags) {
        Set<String> tags = s.a().o().j();
        boolean updated = false;
        Set<String> allPicks = new HashSet<>();

        for (String tag : tags)
            if (tag.startsWith("picked_"))
                allPicks.add(tag);

        // Any existing picked_ tag counts as a change, since all of them are removed below;
        // picking the same genres again still causes a write.
        if (!allPicks.isEmpty())
            updated = true;

        tags.removeAll(allPicks);
        for (String s : pickedTags) {
            if (tags.add("picked_" + normalizeTag(s)))
                updated = true;
        }

        if (updated)
            s.a().o().a(tags);
    }

    /**
     * Does nothing when the app is not active. savedSong toggles the plain saved_song tag; the
     * prefixed per-song tag is only ever added here, never removed.
     */
    public static void updateSavedSong(boolean addPrefix, boolean savedSong, String songInfo) {
        if (ApplicationController.isAppActive()) {
            Set<String> tags = s.a().o().j();
            boolean updated;

            if (savedSong)
                updated = tags.add("saved_song");
            else
                updated = tags.remove("saved_song");

            if (addPrefix && songInfo != null) {
                // Adds a tag of the form saved_<normalized name>
                if (tags.add("saved_" + normalizeTag(songInfo)))
                    updated = true;
            }

            if (updated)
                s.a().o().a(tags);
        }
    }

    public static void addSupportsCollections() {
        Set<String> tags = s.a().o().j();
        if (tags.add("app_supports_collections"))
            s.a().o().a(tags);
    }

    private static void sendTagEvent(String tag) {
        if (ApplicationController.isAppActive()) {
            i e = new com.urbanairship.b.i.a_2(tag).a();
            s.a().s().a(e);
        }
    }

    public static void onSongPlayStart() {
        sendTagEvent("song_play_start");
    }

    public static void onSongSaved() {
        sendTagEvent("song_saved");
    }

    public static void onSongShared() {
        sendTagEvent("song_shared");
    }

    public static void onSongSkipped() {
        sendTagEvent("song_skipped");
    }
}
