/*
 * Stateless singleton mapping an Integer to true when it is above zero, by way of
 * DiscoverPlaylistLoader.isPositive.
 */
package com.norbetro.discover.content.playlist;

final class PositiveCountFunc implements f.c.f_2 {
   private static final PositiveCountFunc INSTANCE = new PositiveCountFunc();

   private PositiveCountFunc() {
   }

   @Override
   public Object a(Object rec) {
      return DiscoverPlaylistLoader.isPositive((Integer) rec);
   }

   public static f.c.f_2 instance() {
      return INSTANCE;
   }
}
