/*
 * Abstract base type with no members; PrerollCache extends it.
 */
package com.norbetro.discover.api;

public abstract class BaseEntity {

}
