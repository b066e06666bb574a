/*
 * Maps each column type to the SQL type text that ColumnDefinition.toSql writes after the column
 * name.
 */
package com.norbetro.discover.content.schema;

public enum ColumnType {
    Integer("integer"),
    String("varchar(256)"),
    LongString("varchar(8000)"),
    Text("text"),
    Datetime("datetime"),
    Timestamp("timestamp");

    private final String label;

    ColumnType(String label) {
        this.label = label;
    }

    public String getSqlType() {
        return label;
    }
}
