package com.norbetro.discover.view;

/**
 * Screen shown by the navigation view: a title, subtitle, toolbar logo resource (null for none)
 * and whether the toolbar shows.
 */
public interface Listable extends Item {
    String getTitle();
    String getSubtitle();
    Integer getPosition();
    boolean isSelected();
}
