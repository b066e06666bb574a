/*
 * Stateless singleton that casts its input to String[] and returns GenreRepository.saveGenres's
 * list; loadGenres chains it after the genre request.
 */
package com.norbetro.discover.manager;

final class GenreListFunction implements f.c.f_2 {
  private GenreListFunction() {
  }

  private static final GenreListFunction INSTANCE = new GenreListFunction();

  public static f.c.f_2 getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object names) {
    return GenreRepository.saveGenres((String[]) names);
  }
}
