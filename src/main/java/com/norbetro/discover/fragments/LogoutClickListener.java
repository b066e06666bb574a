/*
 * A dialog-button listener bound to one NavigationFragment. A click hands the dialog and the
 * button index to that fragment's onLogoutConfirmed, which dismisses the dialog and logs the user
 * out.
 */
package com.norbetro.discover.fragments;

import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener
{
  private final NavigationFragment fragment;

  private LogoutClickListener (NavigationFragment fragment) {
    this.fragment = fragment;
  }

  public static DialogInterface.OnClickListener create (NavigationFragment fragment)
  {
    return new LogoutClickListener(fragment);
  }

  @Override public void onClick (DialogInterface dialog, int which)
  {
    this.fragment.onLogoutConfirmed(dialog, which);
  }
}
