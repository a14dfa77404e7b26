/*
 * Holds the last connect arguments and session key, read by SessionClient for the handshake,
 * reconnect and getConnectionDetails. Strings start empty and port starts at zero.
 */
package com.lantarex.thinscc.session;

final class ConnectionParams
{
  public String host;
  public String sessionKey;
  public String hostName;
  public int port;
  public String company;
  final SessionClient owner;

  ConnectionParams(SessionClient owner)
  {
    this.owner = owner;
    this.host = new String();
    this.sessionKey = new String();
    this.hostName = new String();
    this.port = 0;
    this.company = new String();
  }
}
