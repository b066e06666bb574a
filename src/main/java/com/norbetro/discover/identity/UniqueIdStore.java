/*
 * Keeps one identifier per preferences store: the first instance built over preferences without
 * PREF_UNIQUE_ID derives it from a fresh random UUID and saves it, and every later instance reads
 * that saved value back.
 */
package com.norbetro.discover.identity;

import android.content.SharedPreferences;

import com.norbetro.discover.util.MiscUtils;

import java.util.UUID;

public class UniqueIdStore {

    private String uniqueId;

    public UniqueIdStore(SharedPreferences preferences) {
        uniqueId = loadOrCreateId(preferences);
    }

    private String loadOrCreateId(SharedPreferences preferences) {
        String identity = preferences.getString("PREF_UNIQUE_ID", null);
        if (identity == null) {
            identity = MiscUtils.md5Hash(new Object[]{"discovery", UUID.randomUUID().toString()});
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PREF_UNIQUE_ID", identity);
            // apply() writes in the background, so the id is returned before the write has landed.
            editor.apply();
        }

        return identity;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
