package com.norbetro.discover.view;

/**
 * Item that exposes a title, subtitle, content id and loaded flag.
 */
public interface Listable extends Item {
    String getTitle();
    String getSubtitle();
    Integer getContentId();
    boolean isLoaded();
}
