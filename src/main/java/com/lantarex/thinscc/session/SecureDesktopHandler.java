/*
 * Mirrors the scraper's scraping-allowed flag into the secure-desktop environment variable: true
 * writes "0" and false writes "1". A failed write is only printed.
 */
package com.lantarex.thinscc.session;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.utility.events.OneArgHandler;

import java.io.IOException;

final class SecureDesktopHandler extends OneArgHandler
{
  final SessionClient owner;

  SecureDesktopHandler(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object secure) {
    try {
      this.owner.getEnvironment().set(EnvironmentVariable.ENV_SESSION_SECUREDESKTOP, (Boolean)secure ? "0" : "1");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
