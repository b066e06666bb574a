/*
 * Root interface with no methods, which the view contracts here extend.
 */
package com.norbetro.discover.view;

public interface Item {
}
