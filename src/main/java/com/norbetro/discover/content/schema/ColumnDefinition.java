/*
 * Describes one table column and renders it as a column clause for CREATE TABLE. Builder methods
 * return this, so calls chain. Flags build up by bitwise OR, while the type, default and conflict
 * action take the value from the latest call; toSql reads them all at once.
 */
package com.norbetro.discover.content.schema;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnDefinition {
    private int flags;
    private String name;
    private ColumnType type;
    private String defaultValue;
    private ConflictAction onConflict;

    public ColumnDefinition(String name, ColumnType type) {
        this(name, type, 0);
    }

    public ColumnDefinition(String name, ColumnType type, int flags) {
        this.name = name;
        setType(type);
        addFlags(flags);
    }

    public ColumnDefinition addFlags(int flags) {
        return addFlags(flags, ConflictAction.Fail);
    }

    /**
     * Each call replaces the conflict action, so a later addFlags(flags) resets an earlier action
     * to Fail.
     */
    public ColumnDefinition addFlags(int flags, ConflictAction onConflict) {
        this.flags |= flags;
        this.onConflict = onConflict;

        return this;
    }

    public ColumnDefinition setType(ColumnType type) {
        this.type = type;

        return this;
    }

    /**
     * A non-null value is concatenated inside quotes and parentheses, so 5 becomes DEFAULT ('5').
     */
    public ColumnDefinition setDefault(Object obj) {
        if (obj == null) {
            setDefaultSql("NULL");
        } else {
            setDefaultSql("('" + obj + "')");
        }

        return this;
    }

    public ColumnDefinition setDefaultSql(String rawSql) {
        defaultValue = "DEFAULT " + rawSql;

        return this;
    }

    public String getName() {
        return name;
    }

    public String toSql() {
        List<String> columnSetup = new ArrayList<>();

        columnSetup.add(name);
        columnSetup.add(type.getSqlType());

        // flag bits: 1 = primary key, 2 = autoincrement, 4 = not null
        if ((flags & 1) > 0) {
            columnSetup.add("PRIMARY KEY");
        }

        // For Integer columns this else-if skips NOT NULL: flags 7 on id gives id integer PRIMARY
        // KEY AUTOINCREMENT.
        if ((flags & 2) > 0 && type == ColumnType.Integer) {
            columnSetup.add("AUTOINCREMENT");
        } else if ((flags & 4) > 0) {
            columnSetup.add("NOT NULL");
        }

        if (defaultValue != null) {
            columnSetup.add(defaultValue);
        }

        // add the constraint action
        if ((flags & 0xf) > 0 && onConflict != null && onConflict != ConflictAction.Fail ){
            // Fail is never written, and the clause needs a flag bit: flags 1 with Replace adds ON
            // CONFLICT REPLACE.
            columnSetup.add("ON CONFLICT " + onConflict.getLabel());
        }

        return TextUtils.join(" ", columnSetup);
    }
}
