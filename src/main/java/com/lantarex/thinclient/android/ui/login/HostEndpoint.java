/*
 * Parses a URL string into a host and a port for the host check. An unparsable string, or a port
 * above 65535, raises IllegalArgumentException.
 */
package com.lantarex.thinclient.android.ui.login;

import com.lantarex.thinclient.android.ui.StringIds;

import java.net.MalformedURLException;
import java.net.URL;

public final class HostEndpoint
{
  final AbstractLoginHostCheckerView view;

  public final String host;
  public final int port;

  public HostEndpoint(final AbstractLoginHostCheckerView view, final String host)
  {
    this.view = view;
    URL url = null;
    try
    {
      url = new URL(host);
    }
    catch (final MalformedURLException e)
    {
      throw new IllegalArgumentException();
    }

    this.host = url.getHost();
    final int urlPort = url.getPort();
    if (urlPort == -1)
    {
      this.port = 443;
    }
    else if (urlPort > 65535)
    {
      throw new IllegalArgumentException(view.getContext().getResources()
          .getString(StringIds.portRangeError));
    }
    else
    {
      this.port = urlPort;
    }
  }


}
