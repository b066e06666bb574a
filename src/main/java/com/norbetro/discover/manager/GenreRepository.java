/*
 * Serves the genre list, requesting it from DiscoverApi at most once a day and otherwise reading
 * the stored Genre rows. The time of the last request is kept in SharedPreferences under
 * PREFS_LAST_GENRE_REFRESH.
 */
package com.norbetro.discover.manager;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.model.Genre;

import java.util.Arrays;
import java.util.List;

public class GenreRepository {
    private final DiscoverApi apiService;
    private final SharedPreferences prefs;

    public GenreRepository(DiscoverApi apiService, SharedPreferences prefs) {
        this.apiService = apiService;
        this.prefs = prefs;
    }

    static List saveGenres(String[] names) {
        Genre.replaceAll(Arrays.asList(names));

        return Genre.loadAll();
    }

    private boolean shouldRefreshGenres() {

        boolean shouldRefresh = false;
        // A missing timestamp reads as 0, so the first call refreshes; a clock set backwards makes
        // diff negative, which stays below a day and suppresses the refresh.
        long diff = System.currentTimeMillis() - prefs.getLong("PREFS_LAST_GENRE_REFRESH", 0);
        if (diff >= DateUtils.DAY_IN_MILLIS) shouldRefresh = true;

        // The timestamp is written as soon as the decision is made, before the request runs, so a
        // request that fails is not repeated until another day has passed.
        if (shouldRefresh) markGenresRefreshed();

        return shouldRefresh;
    }

    private void markGenresRefreshed() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("PREFS_LAST_GENRE_REFRESH", System.currentTimeMillis());
        editor.apply();
    }

    public f.b_2<List<Genre>> loadGenres() {
        return shouldRefreshGenres() ?
                apiService.getGenres().a().e(GenreListFunction.getInstance()) :
                f.b_2.b(Genre.loadAll()).b(f.h.e_2.e());
    }
}
