// Replacement for DBFlow 2's com.raizlabs.android.dbflow.sql.language.Select (SELECT *), written from its callers (the adapters' exists() and SequencedSong).
package com.b.a.a.e.b;

import com.b.a.a.f.h;

public class g {
    /** from */
    public <T extends h> From<T> a(Class<T> table) {
        return new From<>(table);
    }
}
