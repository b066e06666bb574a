/*
 * Builds CREATE TABLE text from ordered column definitions and keeps a process-wide registry of
 * table definitions by name. getTable returns the registered definition, so the first one made for
 * a name is the one that later calls see and extend. toSql joins each column's own SQL in
 * insertion order.
 */
package com.norbetro.discover.content.schema;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TableDefinition {
    /**
     * Shared across threads; putIfAbsent keeps the first definition per name.
     */
    public static ConcurrentHashMap<String, TableDefinition> tables = new ConcurrentHashMap<>();

    public LinkedHashMap<String, ColumnDefinition> columns = new LinkedHashMap<>();
    private List<String> constraints = new ArrayList<>();
    private String name;

    private TableDefinition(String name) {
        this.name = name;

        tables.putIfAbsent(name, this);
    }

    public static TableDefinition getTable(String name) {
        // A new instance is built on each call, but the constructor and the put below both use
        // putIfAbsent, so an existing entry is returned and the new one is dropped.
        TableDefinition table = new TableDefinition(name);
        tables.putIfAbsent(name, table);

        return tables.get(name);
    }

    public TableDefinition addColumn(ColumnDefinition column) {
        // Keyed by column name: adding the same name again replaces the definition but keeps its
        // original position.
        columns.put(column.getName(), column);

        return this;
    }

    public TableDefinition addColumn(String name, ColumnType type) {
        return addColumn(name, type, 0);
    }

    public TableDefinition addColumn(String name, ColumnType type, int flags) {
        return addColumn(new ColumnDefinition(name, type, flags));
    }

    public TableDefinition addColumn(String name, ColumnType type, int flags, ConflictAction onConflict) {
        // Built without flags first, so that the given action replaces the Fail set during
        // construction.
        ColumnDefinition column = new ColumnDefinition(name, type);
        column.addFlags(flags, onConflict);
        addColumn(column);

        return this;
    }

    public String toSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE " + name);

        List<String> tableSetup = new ArrayList<String>();

        // With id (Integer, flag 1) and title (String), table t yields CREATE TABLE t(id integer
        // PRIMARY KEY, title varchar(256)).
        for (ColumnDefinition column : columns.values()) {
            tableSetup.add(column.toSql());
        }

        // join column setup statements
        sb.append("(" + TextUtils.join(", ", tableSetup) + ")");

        if (constraints.size() > 0) {
            // add a ", " and join up the constraints
            sb.append(", ");
            sb.append(TextUtils.join(", ", constraints));
        }

        return sb.toString();
    }
}
