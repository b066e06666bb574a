package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;

import java.util.List;

/**
 * Each page's songs are removed from the one list captured at creation, so what the server lacks remains.
 */
final class PagedResultFunction implements f.c.f_2 {
  private final List list;

  private PagedResultFunction(List list) {
    this.list = list;
  }

  public static f.c.f_2 create(List list) {
    return new PagedResultFunction(list);
  }

  /**
   * Calls SongLoader.excludeResultSongs, not SongListRepository.appendPage.
   */
  @Override public Object a(Object result) {
    return SongLoader.excludeResultSongs(list, (PagedApiResult) result);
  }
}
