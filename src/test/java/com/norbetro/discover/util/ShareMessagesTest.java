/*
 * Builds one song entry and hands it to ShareHelper.dispatchSongShare with the artist handle
 * brassband and four share targets. After each call it reads back the extras the helper wrote into
 * a fresh ACTION_SEND intent. Twitter gets a text with the artist's handle and the app's handle.
 * SMS gets the plain text under sms_body and no EXTRA_TEXT. Gmail gets a subject plus the plain
 * text, and WhatsApp only the plain text.
 */
package com.norbetro.discover.util;

import android.content.Intent;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.util.ShareHelper.ShareTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J16's rule: each share target gets the song's message in the form it reads. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessagesTest {

    /**
     * The quoted song name, the artist's full name and a link that ends in songId 5.
     */
    private static final String PLAIN = "Check out \"Paper Planes\" by The Brass Band http://tunecrate.example/ul/songs?id=5";

    @Test
    public void twitterGetsTheHandleSmsTheBodyMailASubjectTheOthersThePlainText() {
        assertEquals("Check out \"Paper Planes\" by @brassband on @Tunecrate Radio http://tunecrate.example/ul/songs?id=5",
                share(ShareTarget.Twitter).getStringExtra(Intent.EXTRA_TEXT));

        Intent sms = share(ShareTarget.Sms);
        assertEquals(PLAIN, sms.getStringExtra("sms_body"));
        // SMS apps read sms_body, and the test requires EXTRA_TEXT to stay unset so the body is
        // not given twice.
        assertNull(sms.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = share(ShareTarget.EmailGmail);
        assertEquals("Check out this song on Tunecrate Radio", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // getCharSequenceExtra reads the body whether it was stored as a String or as another
        // CharSequence, which getStringExtra would not return.
        assertEquals(PLAIN, mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        assertEquals(PLAIN, share(ShareTarget.WhatsApp).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent share(ShareTarget target) {
        PlaylistEntryData song = new PlaylistEntryData();
        song.songId = 5;
        song.songName = "Paper Planes";
        song.artistName = "The Brass Band";
        // A new intent for each target, so extras set for one target cannot show up in the next
        // check.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The helper fills the given intent in place; its return value is not used.
        ShareHelper.dispatchSongShare(song, "brassband", target, intent);
        return intent;
    }
}
