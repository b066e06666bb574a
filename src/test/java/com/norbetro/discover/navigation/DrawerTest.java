/*
 * Walks the main screen's navigation. The toolbar's menu icon opens the drawer, a section tap
 * closes it and shows that section, the user area opens a login overlay that turns the icon into a
 * back arrow, and the back tap brings back the menu icon and the section title. The drawer's terms
 * and privacy links are then followed to check the intents they start. Launch.runUntil repeats
 * each check until it holds or the given time runs out.
 */
package com.norbetro.discover.navigation;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void theMenuIconOpensTheDrawerASectionTapOpensItsScreenAndAnOverlayShowsTheBackIcon() {
        Activity activity = Launch.launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.title_text);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals("Genres", title.getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_menu_black_24dp, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        navigationButton(toolbar).performClick();
        // The drawer slides as the screen redraws; computeScroll is what each frame calls.
        Launch.runUntil(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.START); }, 5000);
        ListView sections = activity.findViewById(R.id.lstMenuOptions);
        // Row 3, the fourth, is the section that the checks below show opens Playlists.
        sections.performItemClick(sections.getChildAt(3), 3, 3);
        Launch.runUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(Gravity.START); }, 5000);
        Launch.runUntil(() -> "Playlists".equals(title.getText().toString()), 5000);
        // The empty-list message shows the Playlists screen has loaded with no playlists.
        assertTrue(Launch.visibleTexts(activity.getWindow().getDecorView()).contains("No playlists yet."));

        activity.findViewById(R.id.userContext).performClick();
        // The login overlay counts as shown once its Google login button is in the view tree.
        Launch.runUntil(() -> activity.findViewById(R.id.loginGoogle) != null, 5000);
        assertEquals(R.drawable.ic_arrow_back_black_24dp, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        navigationButton(toolbar).performClick();
        // The same navigation button now acts as back and removes the overlay.
        Launch.runUntil(() -> activity.findViewById(R.id.loginGoogle) == null, 5000);
        assertEquals(R.drawable.ic_menu_black_24dp, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals("Playlists", title.getText().toString());

        clickLink(activity.findViewById(R.id.navigation_drawer_terms_text));
        // Each link starts an activity whose data is the link's URL.
        assertEquals("http://localhost:8765/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        clickLink(activity.findViewById(R.id.navigation_drawer_privacy_text));
        assertEquals("http://localhost:8765/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static View navigationButton(Toolbar toolbar) {
        // The navigation button is taken to be the toolbar's first ImageButton child, and an
        // AssertionError follows if there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton) {
                return child;
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static void clickLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);
    }
}
