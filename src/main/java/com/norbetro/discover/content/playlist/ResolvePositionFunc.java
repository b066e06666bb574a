/*
 * Captures a loader, the id array and a fallback position, then passes each Integer result to
 * resolvePosition on that loader.
 */
package com.norbetro.discover.content.playlist;

final class ResolvePositionFunc implements f.c.f_2 {
   private final DiscoverPlaylistLoader loader;
   private final Integer[] integers;
   private final int position;

   private ResolvePositionFunc(DiscoverPlaylistLoader rec, Integer[] integers, int offset) {
      this.loader = rec;
      this.integers = integers;
      this.position = offset;
   }

   public static f.c.f_2 of(DiscoverPlaylistLoader loader, Integer[] integers, int offset) {
      return new ResolvePositionFunc(loader, integers, offset);
   }

   @Override
   public Object a(Object result) {
      // The incoming result becomes resolvePosition's change event, which decides whether the
      // cursor is closed.
      return this.loader.resolvePosition(this.integers, this.position, (Integer) result);
   }
}
