/*
 * Robolectric end-to-end test of the artist page. It logs in with a Facebook token given as a
 * system property, starts playback, taps the player artwork and then calls the WebView's client by
 * hand. The page HTML is fetched separately from the loaded URL, and links are found in it by
 * their visible text. Every wait goes through waitFor, which moves the main looper on in 100 ms
 * steps. waitFor also passes each started-service intent to one MediaService, built the first time
 * it is needed, so playback commands reach the service.
 */
package com.norbetro.discover.artist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.services.MediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistPageTest {

    /**
     * Static so the lambdas in the static helpers can read the activity the test launched.
     */
    private static MainActivity activity;
    /**
     * Built when the first started-service intent appears and kept afterwards, so every later
     * command reaches the same instance.
     */
    private static MediaService service;

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void theArtworkOpensTheArtistPageWhoseSongLinksPlayAndOtherLinksOpenOutsideWithALoginKey() throws Exception {
        System.setProperty("signin.facebook.token", "fb-token-bob");
        activity = (MainActivity) Launch.launch();
        activity.findViewById(R.id.userContext).performClick();
        waitFor(() -> shown(R.id.loginFacebook));
        activity.findViewById(R.id.loginFacebook).performClick();
        // The started sign-in intent is handed back as its own result with RESULT_OK, which
        // completes the Facebook login.
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK, facebook);
        waitFor(() -> !shown(R.id.loginFacebook));
        activity.findViewById(R.id.btnPlay).performClick();
        // Play leads to the feed a few seconds on, which replaces the screen and closes overlays.
        waitFor(() -> playing(1, 16) && shown(R.id.discover_feed_recycler));

        activity.findViewById(R.id.imgArtist).performClick();
        waitFor(() -> shown(R.id.webPage));
        WebView page = activity.findViewById(R.id.webPage);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL must be the discovery URL for artist 104.
        assertEquals(ApplicationController.discoveryUrlFor(104), url);
        // The host's part: the WebView loads the page, reports it finished and hands on link taps.
        String html;
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes the Scanner return the whole stream as a single token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(url, url.endsWith("artist_page?artist_id=104"));
        assertTrue(html, html.contains("<h1>The Amber Band</h1>"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, url);
        // After onPageFinished, the app must tell the page that song 1 is playing, which it does
        // by loading a javascript: URL.
        waitFor(() -> "javascript:setSongPlaying(1)".equals(shadowOf(page).getLastLoadedUrl()));
        // Tapping the link of the song that is playing toggles it: status goes from 16 to 64 and
        // the page is told the song is paused; the next tap returns it to 16 and playing.
        client.shouldOverrideUrlLoading(page, link(html, "Open Road"));
        waitFor(() -> playing(1, 64) && "javascript:setSongPaused(1)".equals(shadowOf(page).getLastLoadedUrl()));
        client.shouldOverrideUrlLoading(page, link(html, "Open Road"));
        waitFor(() -> playing(1, 16) && "javascript:setSongPlaying(1)".equals(shadowOf(page).getLastLoadedUrl()));
        // The link of a different song switches playback to song 2 and must fetch it from /song/2
        // exactly once.
        client.shouldOverrideUrlLoading(page, link(html, "Gravel"));
        waitFor(() -> playing(2, 16));
        assertEquals(1, ApiStandIn.requests("/song/2").size());

        // A link that is not a song leaves the app as an ACTION_VIEW intent; its URL must carry
        // user_id 4 and a login key that was requested from /user/login_key.
        client.shouldOverrideUrlLoading(page, link(html, "Website"));
        // peek waits without removing the intent; getNextStartedActivity then takes it for the
        // checks.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        Uri website = browser.getData();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("theamberband.example", website.getHost());
        assertEquals("4", website.getQueryParameter("user_id"));
        assertTrue(website.toString(), website.getQueryParameter("login_key").startsWith("lk-"));
        assertFalse(ApiStandIn.requests("/user/login_key").isEmpty());

        // Back must close the page overlay.
        activity.onBackPressed();
        waitFor(() -> !shown(R.id.webPage));
    }

    private static String link(String html, String text) {
        // The text goes into the regex unescaped, so it must contain no pattern characters; the
        // group captures the href value of the anchor whose text ends at the next angle bracket.
        Matcher m = Pattern.compile("href=\"([^\"]+)\">" + text + "<").matcher(html);
        assertTrue(text, m.find());
        return m.group(1);
    }

    private static boolean playing(int songId, int status) {
        TrackPlayer track = activity.getPlayerModel().getCurrentTrack();
        // Status is compared as a raw int; in this test 16 means playing and 64 means paused.
        return track != null && track.getEntryId() == songId && track.getStatus() == status;
    }

    private static boolean shown(int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, so a view still in the tree under a
        // hidden parent counts as not shown.
        return view != null && view.isShown();
    }

    /**
     * Runs until the condition holds, moving the clock on and, as the system would, handing the
     * started service its commands.
     */
    private static void waitFor(Launch.Condition condition) {
        Launch.runUntil(() -> {
            Intent command;
            // Every queued service intent is handled before the clock moves, so a command sent by
            // a tap is processed in the same round.
            while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(MediaService.class).create().get();
                }
                service.onStartCommand(command, 0, 1);
            }
            // Each round moves the main looper's clock on by 100 ms, so a delay of a few seconds
            // passes within a few dozen rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.holds();
        }, 15000);
    }
}
