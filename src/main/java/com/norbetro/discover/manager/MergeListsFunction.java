/*
 * Two-argument combiner that casts its first input to ArrayList and its second to List before
 * delegating, so arguments of any other type throw ClassCastException.
 */
package com.norbetro.discover.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared stateless instance; merging is done by SongLoader.appendAll.
 */
final class MergeListsFunction implements f.c.g {
  private MergeListsFunction() {
  }

  private static final MergeListsFunction INSTANCE = new MergeListsFunction();

  public static f.c.g getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object list1, Object list2) {
    return SongLoader.appendAll((ArrayList) list1, (List) list2);
  }
}
