/*
 * Callbacks an AbstractLoginHostCheckerView fires after resetting, failing or completing a host
 * check.
 */
package com.lantarex.thinclient.android.ui.login;

public interface HostCheckerListener
{
  void onCheckReset();

  void onHostUnreachable();

  void onHostError();

}
