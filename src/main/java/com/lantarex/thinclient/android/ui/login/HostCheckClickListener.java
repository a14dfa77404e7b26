/*
 * Click listener that reruns the host check of the view it was built with on every click.
 */
package com.lantarex.thinclient.android.ui.login;

import android.view.View;

final class HostCheckClickListener implements View.OnClickListener
{
  final AbstractLoginHostCheckerView view;

  HostCheckClickListener(final AbstractLoginHostCheckerView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(final View v)
  {
    view.checkHost();
  }
}
