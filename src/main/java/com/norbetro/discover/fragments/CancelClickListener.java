/*
 * A single shared, stateless dialog-button listener whose click just dismisses the dialog through
 * NavigationFragment.dismissDialog; getInstance always returns that same object.
 */
package com.norbetro.discover.fragments;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
  private static final CancelClickListener INSTANCE = new CancelClickListener();

  private CancelClickListener () {

  }

  public static DialogInterface.OnClickListener getInstance ()
  {
    return INSTANCE;
  }

  @Override public void onClick (DialogInterface dialog, int which)
  {
    NavigationFragment.dismissDialog(dialog, which);
  }
}
