/*
 * Runs three app starts in a row: a start after an install referrer broadcast, a start from a
 * browsable playlist link that the package manager resolves, and a song link sent as a new intent
 * to the running activity. Each step waits on visible text through Launch.runUntil, and the last
 * step also checks the search request that ApiStandIn recorded for the song's id.
 */
package com.norbetro.discover.links;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void setUp() {
        // This runs before each test, so ApiStandIn starts from its reset state whatever an
        // earlier test left in it.
        ApiStandIn.reset();
    }

    @Test
    public void referrerPlaysItsSongsALinkOpensItsPlaylistAndALaterLinkPlaysItsOwnSongs() {
        // A first start is run and ended, so the referrer reaches an app that has already run and
        // the next launch is not the first.
        Launch.launchController().pause().stop().destroy();

        // Installed from a shared song link: the store's referrer names the song.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", "song_id%3D5%26install_source%3Dshare");
        // setPackage sends the broadcast only to this app's receivers; idling the main looper lets
        // it be delivered before the next launch.
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        ShadowLooper.idleMainLooper();
        ActivityController<? extends Activity> second = Launch.launchController();
        awaitText(second.get(), "Paper Planes");
        second.pause().stop().destroy();

        // A tapped playlist link starts the app on that playlist.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tunecrate.example/ul/playlists?id=playlist_2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // A non-null match shows the manifest takes the link as a browsable VIEW, and the activity
        // class is then taken from that match rather than named here.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(target);
        ActivityController<? extends Activity> third = Robolectric.buildActivity(activityClass(target), link).setup();
        awaitText(third.get(), "Late Night");
        awaitText(third.get(), "Blue Harbor");

        // A song link tapped while the app runs plays that song, not the earlier playlist again.
        third.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://tunecrate.example/ul/songs?id=13")));
        // newIntent hands the link to the activity that already runs, with no new activity built.
        awaitText(third.get(), "Kitchen Song");
        // Some /discovery/search request must carry params.ids equal to 13, the id in the song
        // link.
        assertTrue(ApiStandIn.requests("/discovery/search").stream()
                .anyMatch(r -> r.getAsJsonObject("params").get("ids").getAsString().equals("13")));
    }

    private static void awaitText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // The root is taken once, but its texts are read again on every check, so text laid out
        // later is still found; each wait is bounded at 15 s.
        Launch.runUntil(() -> Launch.visibleTexts(root).contains(text), 15000);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ResolveInfo info) {
        try {
            // A class name the class loader cannot find fails the test as an AssertionError rather
            // than a checked exception.
            return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
