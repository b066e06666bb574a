/*
 * Marker type extending Item that declares no methods of its own.
 */
package com.norbetro.discover.view;

public interface Highlightable extends Item {
}
