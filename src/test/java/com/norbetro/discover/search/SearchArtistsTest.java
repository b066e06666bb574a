/*
 * Opens the Search Artists section and checks several things in turn. The toolbar is moved off
 * screen, and the search view's own menu button opens the drawer. Another section restores the
 * toolbar. A refused search leaves the screen usable for the next query. Results come 20 per page,
 * with the next page loaded on scroll. Tapping an artist opens their uploads, which play. With a
 * song playing, a fresh search list is padded by the player height. menuButton finds the drawer
 * button, texts gathers the visible text, and searches formats the recorded queries.
 */
package com.norbetro.discover.search;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.host.UserSteps;
import com.norbetro.discover.ui.view.FloatingSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchArtistsTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void typingPagesThroughTheArtistsAndATapOpensTheArtistsSongs() {
        Activity activity = Launch.launch();
        UserSteps.openSection(activity, "Search Artists");
        Launch.runUntil(() -> texts(activity).contains("Search for an artist."), 5000);
        FloatingSearchView search = activity.findViewById(R.id.search);

        // The toolbar moves off the screen; the search's own menu button opens the drawer, which
        // leads to another section and back.
        View toolbar = activity.findViewById(R.id.toolbar);
        // A negative translationY means the toolbar has been moved up out of view.
        assertTrue(toolbar.getTranslationY() < 0);
        // The menu button is the first ImageButton found in the search view's tree.
        UserSteps.tap(menuButton(search));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        UserSteps.runUntil(() -> drawer.isDrawerOpen(Gravity.START), 5000);
        UserSteps.openSection(activity, "Playlists");
        TextView title = activity.findViewById(R.id.title_text);
        UserSteps.runUntil(() -> "Playlists".equals(title.getText().toString()), 5000);
        // On another section the toolbar is expected back at translation 0.
        assertEquals(0f, toolbar.getTranslationY(), 0f);
        UserSteps.openSection(activity, "Search Artists");
        UserSteps.runUntil(() -> texts(activity).contains("Search for an artist."), 5000);
        // The search view is looked up again after reopening, so later steps use the view that is
        // now on screen.
        search = activity.findViewById(R.id.search);
        RecyclerView list = search.getRecyclerView();

        // A search that the server refuses leaves the screen usable for the next one.
        ApiStandIn.fail("/artist/search", 404, 0);
        search.setText("amber");
        UserSteps.runUntil(() -> ApiStandIn.requests("/artist/search").size() == 1, 5000);
        // One more second lets the refusal be handled before reset lifts the failure and clears
        // the recorded requests.
        UserSteps.runFor(1000);
        ApiStandIn.reset();

        search.setText("band");
        Launch.runUntil(() -> texts(activity).contains("The Amber Band"), 10000);
        // Scrolling toward row 20 should fetch page 2. A total of 25 means the second page held 5
        // artists, and the last one is reached by scrolling to 24.
        list.smoothScrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Launch.runUntil(() -> list.getAdapter().getItemCount() == 25, 10000);
        list.smoothScrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(texts(activity).toString(), texts(activity).contains("The Cobalt Band"));
        // Exactly two searches are expected: band pages 1 and 2, 20 per page. The refused amber
        // call was cleared by reset, so it is not counted.
        assertEquals("[band 1 20, band 2 20]", searches());

        // Scrolling back to the top gives position 1 a laid-out holder. Its centre is tapped with
        // a down and an up event 50 ms apart.
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View brass = list.findViewHolderForAdapterPosition(1).itemView;
        float x = brass.getX() + brass.getWidth() / 2f;
        float y = brass.getY() + brass.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Launch.runUntil(() -> texts(activity).contains("The Brass Band Uploads"), 10000);
        // The first recorded playlists request must be for /playlists/1105.
        assertEquals("/playlists/1105",
                ApiStandIn.requests("/playlists").get(0).get("path").getAsString());

        // Its songs play; a search screen opened while they play keeps its list clear of the player.
        UserSteps.runUntil(() -> !activity.findViewById(R.id.loading_playlists).isShown(), 10000);
        activity.findViewById(R.id.playlistPlayPauseBtn).performClick();
        UserSteps.runUntil(() -> UserSteps.shows(activity, "1 of 2"), 10000);
        UserSteps.runFor(1000);
        UserSteps.openSection(activity, "Search Artists");
        FloatingSearchView playing = activity.findViewById(R.id.search);
        // The new search view's bottom padding must equal player_height, which keeps its last rows
        // clear of the player.
        UserSteps.runUntil(() -> playing.getPaddingBottom()
                == activity.getResources().getDimensionPixelSize(R.dimen.player_height), 5000);
    }

    /**
     * Depth-first search that returns the first ImageButton in child order, or null if there is
     * none.
     */
    private static View menuButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof ImageButton ? child
                    : child instanceof ViewGroup ? menuButton((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the visible texts across the whole window.
     */
    private static List<String> texts(Activity activity) {
        return Launch.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Formats each artist search as q, page and per_page, joined with ", " and wrapped in
     * brackets, for example "[band 1 20, band 2 20]".
     */
    private static String searches() {
        StringBuilder found = new StringBuilder();
        ApiStandIn.requests("/artist/search").forEach(r -> found.append(found.length() > 0 ? ", " : "")
                .append(r.getAsJsonObject("params").get("q").getAsString()).append(' ')
                .append(r.getAsJsonObject("params").get("page").getAsString()).append(' ')
                .append(r.getAsJsonObject("params").get("per_page").getAsString()));
        return "[" + found + "]";
    }
}
