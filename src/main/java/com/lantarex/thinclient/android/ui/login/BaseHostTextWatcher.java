/*
 * Adapter that implements every TextWatcher callback as a no-op and keeps the
 * AbstractLoginHostCheckerView it was built with. A subclass overrides only the callback it needs
 * and reaches the view through hostView.
 */
package com.lantarex.thinclient.android.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher of a host field; subclasses act on the changes they need.
 */
abstract class BaseHostTextWatcher implements TextWatcher
{
  final AbstractLoginHostCheckerView hostView;

  BaseHostTextWatcher(final AbstractLoginHostCheckerView view)
  {
    this.hostView = view;
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
  {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
  {
  }

  @Override
  public void afterTextChanged(final Editable s)
  {
  }
}
