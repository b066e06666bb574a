/*
 * Handles the install referrer broadcast. It first forwards the broadcast to m, then URL-decodes
 * the referrer extra and reads it as a query string. If the query holds any of install_source,
 * song_id, songs or id, it stores a playlist id, or else a set of song ids, plus any install
 * source, in the app preferences. Missing, undecodable or empty referrers store nothing.
 */
package com.norbetro.discover.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.c.a.m;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.util.MiscUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class InstallReferrerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentData = intent.getStringExtra("referrer");

        // This runs before any checks, so m gets the broadcast even when the referrer is missing
        // or malformed.
        new m().onReceive(context, intent);

        if (intentData == null) {
            return;
        }

        final String sharedReferral;
        try {
            sharedReferral = URLDecoder.decode(intentData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        } catch (IllegalArgumentException e) {
            // URLDecoder throws this for a bad percent escape such as a trailing %, and the
            // referrer is then dropped.
            return;
        }

        if (!TextUtils.isEmpty(sharedReferral)) {
            // The leading ? turns the whole referrer into a query, so song_id=5&install_source=x
            // yields the names song_id and install_source.
            Uri uri = Uri.parse("?" + sharedReferral);
            // Copied, so that retainAll changes only this set.
            Set<String> paramNames = new HashSet<>(uri.getQueryParameterNames());
            paramNames.retainAll(Arrays.asList("install_source", "song_id", "songs", "id"));

            // With no recognized name nothing is stored, even if other parameters are present.
            if (paramNames.size() != 0) {
                String playlistId = MiscUtils.parsePlaylistId(uri);
                if (playlistId != null) {
                    SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
                    editor.putString("PREF_REFERRER_PLAYLIST_ID", playlistId);
                    editor.commit();
                } else {
                    // Song ids are stored only when no playlist id was found.
                    Set<Integer> songIds = MiscUtils.parseSongIds(uri);
                    // Kept in parse order and as strings, since putStringSet takes strings; an
                    // empty result stores nothing and leaves any older value in place.
                    Set<String> ids = new LinkedHashSet<>();
                    for (Integer id : songIds) {
                        ids.add(id.toString());
                    }

                    if (ids.size() > 0) {
                        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
                        editor.putStringSet("PREF_REFERRER_SONG_IDS", ids);
                        editor.commit();
                    }
                }

                // Stored whichever of the playlist or song branches ran.
                String installSource = MiscUtils.getInstallSource(uri);
                if (installSource != null) {
                    SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
                    editor.putString("PREF_REFERRER_INSTALL_SOURCE", installSource);
                    editor.commit();
                }
            }
        }
    }
}
