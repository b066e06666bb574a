// Replacement for DBFlow 2's com.raizlabs.android.dbflow.config.FlowManager, written from its callers: the app's one database, "fandroid", with the model adapters of content/model, the migrations of content/db/migrations, and the Date type converter.
package com.b.a.a.b;

import android.content.Context;

import com.b.a.a.a_2;
import com.b.a.a.c.DateConverter;
import com.b.a.a.c.TypeConverter;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class d_2 {
    // What DBFlow's annotation processor would generate for the app: the database and its tables'
    // adapters. They are loaded by name, as DBFlow loads its generated holder, so a model class
    // left out of the build only loses its own table.
    private static final String DATABASE_NAME = "fandroid";
    private static final int DATABASE_VERSION = 16;
    private static final String[] ADAPTERS = {
            "ArtistAdapter", "FeedPlaylistTable", "FeedSpotlightPlaylistTable", "GenreTable",
            "ListenedPlaylistTable", "ListenedSongTable", "NamedPlaylistSongTable", "NewFindsSongTable",
            "PlaybackStatAdapter", "PlaylistEntryTableAdapter", "PlaylistImageTable", "PlaylistTableAdapter",
            "SavedSongMapper", "SequencedSongMapper", "SongAdapter", "SongPreRollMapper", "TrendingSongAdapter"
    };

    // The migrations of content/db/migrations, as DBFlow registered them by version: the one at
    // index i upgrades the database from version i + 1 to i + 2. Their order follows the schema
    // each one reads and leaves; the NoOp step only makes the adapters create their new tables.
    private static final String[] MIGRATIONS = {
            "SavedSongsMigration", "SequencedSongsMigration", "GenresLastUsedMigration",
            "NamedPlaylistsMigration", "PlaylistEntriesViewMigration", "NamedPlaylistSongsUniqueSongMigration",
            "PlaylistsDropSongCountMigration", "PlaylistSongCountMigration", "ListenedPlaylistsMigration",
            "NamedPlaylistSongsUniquePositionMigration", "NamedPlaylistImagesMigration", "PlaylistShareUrlMigration",
            "FeedTablesMigration", "SongsDurationMigration", "NoOpMigration"
    };

    private static final DateConverter DATE_CONVERTER = new DateConverter();

    private static Context context;
    private static Map<Class<?>, i<?>> modelAdapters;
    private static BaseDatabaseDefinition database;

    private d_2() {
    }

    private static synchronized BaseDatabaseDefinition holder() {
        if (database == null) {
            modelAdapters = new LinkedHashMap<>();
            for (String name : ADAPTERS) {
                try {
                    i<?> adapter = (i<?>) Class.forName("com.norbetro.discover.content.model." + name).newInstance();
                    modelAdapters.put(adapter.b(), adapter);
                } catch (ClassNotFoundException e) {
                    // not in this build
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            database = new BaseDatabaseDefinition(DATABASE_NAME, DATABASE_VERSION, modelAdapters.values(), MIGRATIONS);
        }
        return database;
    }

    static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Context cannot be null for FlowManager");
        }
        return context;
    }

    /** init: the database itself opens on first use. */
    public static synchronized void a(Context context) {
        d_2.context = context;
        holder();
    }

    /** setDatabaseListener: callbacks for creation, upgrade and opening of the named database. */
    public static void a(String databaseName, a_2 listener) {
        if (!holder().getDatabaseName().equals(databaseName)) {
            throw new IllegalArgumentException("No database named " + databaseName);
        }
        database.setHelperListener(listener);
    }

    /** destroy: closes the database and releases the context. */
    public static synchronized void c() {
        if (database != null) {
            database.close();
        }
        context = null;
    }

    /** getDatabaseForTable */
    public static BaseDatabaseDefinition b(Class<? extends h> table) {
        e(table);
        return database;
    }

    /** getModelAdapter */
    @SuppressWarnings("unchecked")
    public static <T extends h> i<T> e(Class<T> table) {
        holder();
        i<T> adapter = (i<T>) modelAdapters.get(table);
        if (adapter == null) {
            throw new IllegalStateException("Table: " + table.getName() + " is not registered with a Database.");
        }
        return adapter;
    }

    /** getTableName */
    public static String a(Class<? extends h> table) {
        return e(table).c();
    }

    /** getTypeConverterForClass: null for a type without a converter. */
    public static TypeConverter c(Class<?> type) {
        return type == Date.class ? DATE_CONVERTER : null;
    }
}
