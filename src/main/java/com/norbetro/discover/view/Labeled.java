/*
 * Item that exposes one text label through a getter.
 */
package com.norbetro.discover.view;

public interface Labeled extends Item {
    String getLabel();
}
