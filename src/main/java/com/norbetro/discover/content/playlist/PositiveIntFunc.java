/*
 * Stateless singleton mapping an Integer to true only when it is above zero, by way of
 * DiscoverPlaylistLoader.isNonZero.
 */
package com.norbetro.discover.content.playlist;

final class PositiveIntFunc implements f.c.f_2 {
   private static final PositiveIntFunc INSTANCE = new PositiveIntFunc();

   private PositiveIntFunc() {
   }

   @Override
   public Object a(Object rec) {
      return DiscoverPlaylistLoader.isNonZero((Integer) rec);
   }

   public static f.c.f_2 instance() {
      return INSTANCE;
   }
}
