/*
 * Declares one method, handleBackPress, which returns a boolean to its caller.
 */
package com.norbetro.discover.activities;

public interface BackPressHandler {
    boolean handleBackPress();
}
