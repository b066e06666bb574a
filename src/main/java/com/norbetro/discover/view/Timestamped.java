/*
 * Item that accepts a timestamp passed as a long.
 */
package com.norbetro.discover.view;

public interface Timestamped extends Item {
    void setTimestamp(long l);
}
