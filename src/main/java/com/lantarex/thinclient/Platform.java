/*
 * Abstract base through which client code reaches the device. A subclass supplies the logger, the
 * message context and the client info, creates connectors and sockets, and answers string queries
 * about the OS, the model and the user. Nothing here keeps state or fixes a call order; every
 * behaviour comes from the subclass.
 */
package com.lantarex.thinclient;

import com.lantarex.thinclient.appliance.ConnectionSettings;
import com.lantarex.thinclient.locale.MessageContext;
import com.lantarex.utility.misc.Logger;

import java.io.IOException;
import java.net.Socket;

/**
 * What a client needs from the device it runs on: its logger, the connections to the appliance
 * and the values it reports about itself.
 */
public abstract class Platform
{
    public abstract ConnectionSettings createConnector(String address, int port);

    public abstract Logger getLogger();

    public abstract ClientInfo getClientInfo();

    public abstract Socket connect(String host, int port) throws IOException;

    public abstract String getOsDescription();

    public abstract String getOsName();

    public abstract String getOsVersion();

    public abstract String getModel();

    public abstract String getComputerName();

    public abstract String getNstvOverlay();

    public abstract String getPhoneNumber();

    public abstract String getHostname();

    public abstract String getDeviceName();

    public abstract String getUserName();

    public abstract MessageContext getMessageContext();
}
