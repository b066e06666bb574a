/*
 * Defines the menu entries as a fixed registry of anonymous MenuOption subclasses. The static
 * block registers seven options in a LinkedHashMap keyed by their string key, so iteration follows
 * registration order. getEnabledOptions walks that order and keeps the options whose isEnabled
 * returns true at call time. Each option stores only a key and resource ids, and getTitle and
 * getIcon resolve those ids on every call.
 */
package com.norbetro.discover.menu;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.ListenedSong;
import com.norbetro.discover.content.model.Playlist2;
import com.norbetro.discover.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class MenuOption {
    /**
     * Insertion-ordered map, so the menu lists entries in registration order; registering an
     * existing key again replaces the option but keeps its original position.
     */
    private static final LinkedHashMap<String, MenuOption> options = new LinkedHashMap<>();

    private String key;
    private int titleRes;

    private int iconRes;

    /**
     * Private constructor, so only code inside this class, such as the anonymous subclasses below,
     * can create options.
     */
    private MenuOption(String key, int titleRes, int iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    static {
        register(new MenuOption("now_playing", R.string.menu_option_now_playing, R.drawable.icon_playing_white) {
            @Override
            public boolean isEnabled() {
                // Now playing is enabled only while ApplicationController reports a login, and
                // this is checked again each time the list is built.
                return ApplicationController.isLoggedIn();
            }
        });
        register(new MenuOption("discover_feed", R.string.menu_option_discover, R.drawable.icon_star) {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        register(new MenuOption("select_genres", R.string.menu_option_genres, R.drawable.icon_genre_mix) {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        register(new MenuOption("saved_songs", R.string.menu_option_songs, R.drawable.icon_songs) {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        register(new MenuOption("playlists", R.string.title_screen_playlists, R.drawable.icon_playlist) {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        register(new MenuOption("play_history", R.string.title_screen_play_history, R.drawable.icon_recent) {
            @Override
            public boolean isEnabled() {
                // Play history is enabled once either the ListenedSong or the Playlist2 table
                // exists, checked on each getEnabledOptions call.
                return DatabaseHelper.tableExists(ListenedSong.class) || DatabaseHelper.tableExists(Playlist2.class);
            }
        });
        register(new MenuOption("search_artists", R.string.title_screen_search_artists, R.drawable.icon_search) {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    /**
     * Builds a new list on each call and re-evaluates isEnabled for every option. For example,
     * when logged out with neither history table present, five of the seven entries are returned.
     */
    public static List<MenuOption> getEnabledOptions() {
        List<MenuOption> list = new ArrayList<>();

        for (MenuOption option : options.values()) {
            if (option.isEnabled()) {
                list.add(option);
            }
        }

        return list;
    }

    /**
     * Keyed by getKey, so a later option with the same key replaces the earlier one.
     */
    private static void register(MenuOption option) {
        options.put(option.getKey(), option);
    }

    /**
     * True for any registered key, whether or not that option is currently enabled.
     */
    public static boolean isRegistered(String key) {
        return options.containsKey(key);
    }

    public abstract boolean isEnabled();

    /**
     * Resolves the string from the application resources on every call rather than caching it.
     */
    public String getTitle() {
        return ApplicationController.getAppResources().getString(titleRes);
    }

    /**
     * Loads a new Drawable through ContextCompat on each call, with no caching here.
     */
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ApplicationController.getAppContext(), iconRes);
    }

    public String getKey() {
        return key;
    }
}
