/*
 * Checks, without opening any screen, how MiscUtils reads playlist and song ids out of link URIs,
 * and how InstallReferrerReceiver stores a store referrer on ApplicationController, including
 * referrers that must leave the stored values as they were.
 */
package com.norbetro.discover.links;

import android.content.Intent;
import android.net.Uri;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.receiver.InstallReferrerReceiver;
import com.norbetro.discover.util.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {

    @Test
    public void linksNameAPlaylistACollectionOrSongs() {
        // Only the part after the playlist_ prefix comes back; a collection_ id comes back whole,
        // and a songs link or an empty suffix gives null.
        assertEquals("42", MiscUtils.parsePlaylistId(Uri.parse("http://tunecrate.example/ul/playlists?id=playlist_42")));
        assertEquals("collection_7", MiscUtils.parsePlaylistId(Uri.parse("http://play.music.example/song?id=collection_7")));
        assertNull(MiscUtils.parsePlaylistId(Uri.parse("http://tunecrate.example/ul/songs?id=5")));
        assertNull(MiscUtils.parsePlaylistId(Uri.parse("http://tunecrate.example/ul/playlists?id=playlist_")));
        // song_id and the comma-separated songs list join in order; 3 appears once though both
        // songs and id name it, and from songs=3,x,5 only 3 is kept.
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList<>(MiscUtils.parseSongIds(Uri.parse("http://x/song?song_id=1&songs=2,3&id=3"))));
        assertEquals(Collections.singletonList(3), new ArrayList<>(MiscUtils.parseSongIds(Uri.parse("http://x/song?songs=3,x,5"))));
    }

    @Test
    public void aReferrerKeepsItsPlaylistOverItsSongsAndItsInstallSource() {
        // The extra is percent-encoded: decoded, it holds id=playlist_2, songs=4 and
        // install_source=mail, and the playlist wins over the songs.
        receive("id%3Dplaylist_2%26songs%3D4%26install_source%3Dmail");
        assertEquals("2", ApplicationController.getReferrerPlaylistId());
        assertTrue(ApplicationController.getReferrerSongIds().isEmpty());
        assertEquals("mail", ApplicationController.getReferrerInstallSource());

        // A broadcast with no referrer, or with a stray percent sign in it, changes nothing.
        receive(null);
        receive("utm_content%3D100%");
        assertEquals("2", ApplicationController.getReferrerPlaylistId());
    }

    /**
     * onReceive is called directly with the application, so the receiver runs at once on this
     * thread, and ApplicationController keeps what it stored between calls.
     */
    private static void receive(String referrer) {
        new InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
    }
}
