/*
 * Checks UserFilter.filter on accounts that Gson parses from JSON with at most one profile key
 * each. The account with no profile is dropped, the rest keep their order, and the input list is
 * left as it was.
 */
package com.norbetro.discover.auth;

import com.google.gson.Gson;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.util.UserFilter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class UserFilterTest {

    private static User account(String profile) {
        // Wraps profile in braces, so an empty string yields an object with no profile field at
        // all.
        return new Gson().fromJson("{" + profile + "}", User.class);
    }

    @Test
    public void onlyAccountsWithAFanArtistVenueOrLabelProfileRemainInTheirOrder() {
        User label = account("\"label\":{}");
        User none = account("");
        User fan = account("\"fan\":{}");
        User venue = account("\"venue\":{}");
        User artist = account("\"artist\":{}");
        List<User> accounts = Arrays.asList(label, none, fan, venue, artist);

        assertEquals(Arrays.asList(label, fan, venue, artist), UserFilter.filter(accounts));
        // The input still reads label, none, fan, venue, artist, so filter returned a separate
        // list.
        assertEquals(Arrays.asList(label, none, fan, venue, artist), accounts);
    }
}
