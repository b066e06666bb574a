/*
 * A subscription callback that casts each value it receives to User and passes it to the
 * NavigationFragment's updateUserHeader; a value that is not a User throws ClassCastException.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.api.model.User;

final class UserCallback implements f.c.b_2
{
  private final NavigationFragment fragment;

  private UserCallback (NavigationFragment fragment)
  {
    this.fragment = fragment;
  }

  public static f.c.b_2 create (NavigationFragment fragment)
  {
    return new UserCallback(fragment);
  }

  @Override public void call (Object user)
  {
    this.fragment.updateUserHeader((User) user);
  }
}
