/*
 * Stateless singleton that casts its input to DiscoverFeed and returns FeedSyncer.saveFeed's
 * result; refreshFeed chains it after the feed request.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.DiscoverFeed;

final class FeedSaveFunction implements f.c.f_2 {
  private FeedSaveFunction() {
  }

  private static final FeedSaveFunction INSTANCE = new FeedSaveFunction();

  public static f.c.f_2 getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object feed) {
    return FeedSyncer.saveFeed((DiscoverFeed) feed);
  }
}
