package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;

import java.util.List;

/**
 * Every page is appended into the one list captured at creation, so the pages pile up in it.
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
   * Calls SongLoader.appendPage, not SongListRepository.appendPage.
   */
  @Override public Object a(Object result) {
    return SongLoader.appendPage(list, (PagedApiResult) result);
  }
}
