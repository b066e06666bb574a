/*
 * Lists the conflict actions a column may declare, each with the keyword written after ON
 * CONFLICT.
 */
package com.norbetro.discover.content.schema;

public enum ConflictAction {
    Rollback("ROLLBACK"),
    Abort("ABORT"),
    Fail("FAIL"),
    Ignore("IGNORE"),
    Replace("REPLACE");

    private String label;

    ConflictAction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
