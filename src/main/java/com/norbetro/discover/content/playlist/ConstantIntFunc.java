package com.norbetro.discover.content.playlist;

/**
 * Mapping function that returns the int fixed at creation for any Integer input, since boxPosition
 * ignores its second argument.
 */
final class ConstantIntFunc implements f.c.f_2 {
   private final int value;

   private ConstantIntFunc(int value) {
      this.value = value;
   }

   @Override
   public Object a(Object rec) {
      return DiscoverPlaylistLoader.boxPosition(this.value, (Integer) rec);
   }

   public static f.c.f_2 of(int value) {
      return new ConstantIntFunc(value);
   }
}
