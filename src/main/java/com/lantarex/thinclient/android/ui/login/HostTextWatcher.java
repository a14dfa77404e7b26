/*
 * Text watcher that strips tabs from the host field and starts a host check on each change to
 * non-empty text.
 */
package com.lantarex.thinclient.android.ui.login;

final class HostTextWatcher extends BaseHostTextWatcher
{
  final AbstractLoginHostCheckerView view;

  HostTextWatcher(final AbstractLoginHostCheckerView view)
  {
    super(view);
    this.view = view;
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
  {
    super.onTextChanged(s, start, before, count);

    final boolean hasTab = s.toString().contains("\t");
    if (hasTab)
    {
      // Strip tabs; setting the text triggers this callback again
      view.hostInput.setText(s.toString().replaceAll("\t", ""));
    }
    else if (s.toString().length() != 0)
    {
      // Each change starts a new check, and checkHost cancels the one before it.
      view.checkHost();
    }
  }
}
