package com.lantarex.thinscc.session;

import android.os.Bundle;

import com.lantarex.thin.ControlSysInfoHandler;
import com.lantarex.thin.EnvironmentManager;
import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.thin.ScreenEventHandler;
import com.lantarex.thin.ScreenSpecialAction;
import com.lantarex.thin.ThinScreenHandler;
import com.lantarex.thin.ThinScreenHandlers;
import com.lantarex.thinclient.ClientInfo;
import com.lantarex.thinclient.ConnectionMode;
import com.lantarex.thinclient.ListItem;
import com.lantarex.thinclient.ListProvider;
import com.lantarex.thinclient.Platform;
import com.lantarex.thinclient.ThinClient;
import com.lantarex.thinclient.android.listing.ListingSource;
import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.thinclient.appliance.ConnectionSettings;
import com.lantarex.thinclient.appliance.TouchLogThread;
import com.lantarex.thinclient.environment.EnvironmentSubscriber;
import com.lantarex.thinclient.screen.AbstractScreenScraper;
import com.lantarex.thinclient.screen.ScreenController;
import com.lantarex.thinclient.screen.ScreenSessionHandler;
import com.lantarex.thinscc.drawing.DrawState;
import com.lantarex.thinscc.drawing.ListenerBinder;
import com.lantarex.thinscc.session2.ThinSccSession;
import com.lantarex.utility.misc.ArrayUtils;
import com.lantarex.utility.misc.Logger2;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.BatchingDispatcher;
import com.lantarex.utility.events.NoArgEventBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thin client for one support session. It advertises capabilities, runs the session-key handshake
 * on the raw streams, and can reconnect later with the key the server handed back.
 */
public class SessionClient extends ThinClient
{
  private ControlSysInfoHandler sysInfoHandler;
  private ThinScreenHandlers channel2;
  private DrawState displayBuffer;
  private ListenerBinder protocolHandler2;
  private ScreenEventHandler screenHandler;
  private ThinScreenHandler screenViewer;
  public NoArgEventBus outgoingQueue = new NoArgEventBus();
  ListingSource resources;
  private ListProvider entries;
  private ActivityController encoder;
  private boolean promptEnabled = true;
  private ScreenController scraperHolder;
  private ScreenSessionHandler nstvControl;
  public NoArgEventBus connectedSignal = new NoArgEventBus();
  public NoArgEventBus disconnectSignal = new NoArgEventBus();
  Thread reconnectThread = null;
  /**
   * Maps special-action keys to handlers. It is filled once in the constructor and read by
   * CommandDispatcher, which casts each value to Runnable, so every ListItem value must be a
   * Runnable.
   */
  Map commandHandlers = new HashMap();
  ConnectionParams connInfo = new ConnectionParams(this);
  // The exit URL the appliance set, kept when cleanup resets the environment.
  private String exitUrl = "";

  private final String clientName = "ingredi support desk customer thin";

  public SessionClient(Platform paramClientDetails, ListingSource paramListingSource, ListProvider paramListProvider) {
    super(paramClientDetails);

    this.sysInfoHandler = new ControlSysInfoHandler(getChannel());
    this.screenHandler = new ScreenEventHandler(getChannel());
    this.channel2 = new ThinScreenHandlers(getChannel());
    this.screenViewer = new ThinScreenHandler(getChannel());

    this.scraperHolder = new ScreenController();

    this.resources = paramListingSource;
    this.entries = paramListProvider;
    this.encoder = getActivityController();

    // If two items share a key, only the last value stays in the map. The same items become the
    // advertised special actions in startProtocol.
    Iterator localIterator = paramListProvider.getItems().iterator();

    while (localIterator.hasNext()) {
      ListItem localListItem = (ListItem)localIterator.next();
      this.commandHandlers.put(localListItem.getKey(), localListItem.getValue());
    }
  }

  @Override
  protected final EnvironmentSubscriber createProtocolHandler(EnvironmentManager paramEnvironmentManager, ActivityController paramActivityController) {
    Platform localClientDetails = getClientInfo();
    try
    {
      paramEnvironmentManager.set(EnvironmentVariable.ENV_FILE_SLASH, "/", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_OS_TYPE, Integer.toString(-2128412673), false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_OS_VERSION, localClientDetails.getOsVersion(), false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_OS_NAME, localClientDetails.getOsName(), false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_USER_NAME, localClientDetails.getUserName(), false);
      String str = localClientDetails.getModel();
      paramEnvironmentManager.set(EnvironmentVariable.ENV_COMPUTER_NAME, localClientDetails.getComputerName() + (str != null ? " (" + str + ")" : ""), false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_NSTV_DEPTH, "", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_NSTV_OVERLAY, localClientDetails.getNstvOverlay(), false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_NSTV_AUTOFLUSH, "1", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_STATUS, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_SHELL, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_ELEVATE, "0", false);
      // This is read only when the protocol handler is built, so disablePrompt has to be called
      // before connecting to change it.
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_PROMPT, this.promptEnabled ? "99" : "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_CALLBACK, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_REBOOT, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_ZLIB, "1", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_VIRTUALPOINTER, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_PRIVACY, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_LOCK, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_SECUREPROMPT, "0", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_POINTERINJECTION, "1", false);
      // Advertised from whatever is attached at this moment. Calling attachScraper or
      // setNstvControl later does not update these two values.
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_NSTV, this.scraperHolder.getScraper() == null ? "0" : "1");
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_NSTV_CONTROL, this.nstvControl == null ? "0" : "1");
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_SYSINFO, "1", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_FILE, "1", false);
      paramEnvironmentManager.set(EnvironmentVariable.ENV_CAP_WHITEBOARD, "1", false);
      // Offset from UTC in seconds at the current instant, daylight saving included. For example,
      // UTC+5:30 is 19800000 ms, sent as "19800".
      int i = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
      paramEnvironmentManager.set(EnvironmentVariable.ENV_TIME_OFFSET, Integer.toString(i));
      // All values are flushed together. An IOException at any earlier set skips the remaining
      // sets and this flush, but the session object is still returned.
      paramEnvironmentManager.flush();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }

    return new ThinSccSession(paramEnvironmentManager, paramActivityController);
  }

  @Override
  protected final void onStart() {
    // registerEvents subscribes to displayBuffer.messageListeners, so it depends on this buffer
    // already being created here.
    this.displayBuffer = new DrawState();
    this.protocolHandler2 = new ListenerBinder(this, this.displayBuffer, this.encoder);

    ScreenController localScreenController = this.scraperHolder;
    if (this.nstvControl != null) {
      this.nstvControl.onReady();
    }
    // Uses the hostName and port stored by connect(...), not the value in connInfo.host.
    ConnectionSettings localApplianceConnection = getClientInfo().createConnector(this.connInfo.hostName, this.connInfo.port);
    ClientInfo localClientInfo = getClientInfo().getClientInfo();
    new TouchLogThread(localApplianceConnection, localClientInfo, "scc", this.connInfo.company).start();
  }

  public final void attachScraper(AbstractScreenScraper paramAbstractScreenScraper) {
    this.scraperHolder.setScraper(paramAbstractScreenScraper, this.screenHandler);
  }

  public final void setNstvControl(ScreenSessionHandler paramScreenSessionHandler) {
    this.nstvControl = paramScreenSessionHandler;
  }

  @Override
  protected final void registerEvents(ActivityController paramActivityController) {
    BatchingDispatcher localBatchingDispatcher = new BatchingDispatcher();
    this.connectionEvents.subscribeFlag(paramActivityController, new ReconnectListener(this));
    this.sysInfoHandler.sysInfoCategoriesEvent.subscribeFlag(paramActivityController, new ResourceLookupHandler(this), localBatchingDispatcher);
    this.sysInfoHandler.sysInfoDataEvent.subscribeFlag(paramActivityController, new KeyLookupHandler(this), localBatchingDispatcher);
    this.sysInfoHandler.sysInfoPerformActionEvent.subscribeFlag(paramActivityController, new ErrorLookupHandler(this), localBatchingDispatcher);
    this.screenHandler.specialActionsSink.subscribeFlag(paramActivityController, new CommandDispatcher(this));
    this.displayBuffer.messageListeners.subscribeFlag(paramActivityController, new SessionResetHandler(this));
    this.scraperHolder.bindListeners(this.screenHandler, paramActivityController);
    if (this.scraperHolder.getScraper() != null)
      this.scraperHolder.getScraper().scratch.subscribeFlag(paramActivityController, new SecureDesktopHandler(this), localBatchingDispatcher);
    if (this.nstvControl != null)
      this.nstvControl.bind(this.screenHandler, paramActivityController);
  }

  @Override
  protected final void onStreamsReady(DataInputStream paramDataInputStream, DataOutputStream paramDataOutputStream)
  {
    try {
      // At end of stream readLine returns null. parseInt then throws, and the catch below treats
      // the server as version 1.
      String str1 = paramDataInputStream.readLine();
      Logger2.info(this, "Server version is " + str1);
      int i;
      try {
        i = Integer.parseInt(str1);
      } catch (Exception localException) {
        Logger2.warning(this, "Server version is not an integer, assuming 1. [" + str1 + "]");
        i = 1;
      }

      // Request lines, each ending in a newline: client version "2", then the session key (an
      // empty line when there is none), then the locale only for server version 2 or later, then
      // "0", then the host.
      paramDataOutputStream.write("2\n".getBytes("UTF-8"));
      paramDataOutputStream.write(((this.connInfo.sessionKey != null ? this.connInfo.sessionKey : "") + "\n").getBytes("UTF-8"));
      if (i >= 2) {
        String str2 = getClientInfo().getMessageContext().toString();
        Logger2.info(this, "Server supports localization, sending [" + str2 + "]");
        paramDataOutputStream.write((str2 + "\n").getBytes("UTF-8"));
      }

      paramDataOutputStream.write("0\n".getBytes("UTF-8"));
      paramDataOutputStream.write((this.connInfo.host + "\n").getBytes("UTF-8"));
      paramDataOutputStream.flush();
      // A reply starting with "0 " means the server accepted. The line after it is the new session
      // key, which is kept for reconnect. A closed stream instead of a reply is an I/O failure.
      String reply = paramDataInputStream.readLine();
      if (reply == null) {
        throw new EOFException("Connection closed before the login reply");
      }
      if (reply.startsWith("0 ")) {
        this.connInfo.sessionKey = paramDataInputStream.readLine();
        handleConnectResult(new ChatResponse(true, ""));
      } else {
        handleConnectResult(new ChatResponse(false, "Invalid session key!"));
      }
    }
    catch (IOException localIOException) {
      handleConnectResult(new ChatResponse(false, localIOException.getMessage()));
      localIOException.printStackTrace();
    }
  }

  /**
   * Parameters are stored before connecting so that onStart and reconnect can reuse them. The
   * fourth argument goes to connInfo.host; the first is the host name used for the socket.
   */
  public final void connect(String paramString1, int paramInt, String paramString2, String paramString3) throws IOException {
    this.connInfo.host = paramString3;
    this.connInfo.hostName = paramString1;
    this.connInfo.port = paramInt;
    this.connInfo.company = paramString2;
    ChatResponse localChatResponse = connect(paramString1, paramInt, paramString2, "ingredi support desk customer thin", ConnectionMode.eAuthenticateUsingSocket);
    if (!localChatResponse.success) {
      throw new IOException(localChatResponse.message);
    }
  }

  @Override
  protected final void onCleanup()
  {
    // A second cleanup of the same connection finds the environment reset already.
    if (isConnected())
      this.exitUrl = getTransport().getString(EnvironmentVariable.ENV_EXIT_URL);
    this.protocolHandler2 = null;
    this.displayBuffer = null;
    this.scraperHolder.stop();
    if (this.nstvControl != null)
      this.nstvControl.onStop(); 
  }

  /**
   * While connected, this only sends code 60 followed by empty text. The base disconnect runs here
   * only when not connected; otherwise it runs through forceDisconnect.
   */
  @Override
  public final void disconnect() {
    if (isConnected())
      try {
        getChannel().sendPreQuit(Integer.valueOf(60));
        getChannel().sendQuit("");
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
      } else
      super.disconnect();
  }

  @Override
  protected final void startProtocol()
  {
    super.startProtocol();
    // The special actions are rebuilt from the list provider each time the protocol starts. The
    // empty byte array goes along with the list.
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.entries.getItems().iterator();
    while (localIterator.hasNext()) {
      ListItem localListItem = (ListItem)localIterator.next();
      localArrayList.add(new ScreenSpecialAction(localListItem.getKey(), localListItem.getType(), localListItem.getArgument()));
    }
    try {
      this.screenHandler.setSpecialActions(ArrayUtils.EMPTY_BYTE_ARRAY, localArrayList);
    } catch (IOException localIOException) {
      Logger.getLogger(SessionClient.class.getName()).log(Level.SEVERE, null, localIOException);
    }
  }

  /**
   * Saves only host name, port and company. The "host" key holds hostName rather than
   * connInfo.host, and the session key is not saved.
   */
  public final Bundle cleanup() {
    Bundle localBundle = new Bundle();
    localBundle.putString("host", this.connInfo.hostName);
    localBundle.putInt("port", this.connInfo.port);
    localBundle.putString("company", this.connInfo.company);
    return localBundle;
  }

  /**
   * The exit URL the appliance set: the environment's while connected, else the one kept when the
   * connection was cleaned up.
   */
  public final String getExitUrl() {
    return isConnected() ? getTransport().getString(EnvironmentVariable.ENV_EXIT_URL) : this.exitUrl;
  }

  public final ControlSysInfoHandler getFileManager() {
    return this.sysInfoHandler;
  }

  public final ThinScreenHandlers getChannel2() {
    return this.channel2;
  }

  /**
   * Decodes the screen an agent shares with the device.
   */
  public final ThinScreenHandler getScreenViewer() {
    return this.screenViewer;
  }

  public final DrawState getDisplayBuffer() {
    return this.displayBuffer;
  }

  /**
   * Has an effect only if called before createProtocolHandler builds the capability list.
   */
  public final void disablePrompt() {
    this.promptEnabled = false;
  }

  /**
   * True only while a reconnect thread started by ReconnectListener is still running.
   */
  public final boolean isReconnecting() {
    return (this.reconnectThread != null) && (this.reconnectThread.isAlive());
  }

  /**
   * Reuses the stored parameters. Throws IllegalStateException when the key is null or empty,
   * which is the case after SessionResetHandler has cleared it.
   */
  public final void reconnect() throws IOException {
    if (!hasSessionKey()) {
      throw new IllegalStateException("Trying to reconnect when there does not seem to be valid reconnection information");
    }
    connect(this.connInfo.hostName, this.connInfo.port, this.connInfo.company, this.connInfo.host);
  }

  /**
   * A session is needed while a key from the last login is held, so losing the connection leads
   * to a reconnect rather than to the login screen.
   */
  public final boolean needsSession() {
    return hasSessionKey();
  }

  /**
   * Ends the session for good: the key is dropped so that no reconnect follows, and the appliance
   * is asked to quit.
   */
  public final void closeSession() {
    this.connInfo.sessionKey = new String();
    disconnect();
  }

  /**
   * An empty string counts as having no key, the same as null.
   */
  public final boolean hasSessionKey() {
    return (this.connInfo.sessionKey != null) && (this.connInfo.sessionKey.length() > 0);
  }

  public final AbstractScreenScraper getScraper() {
    return this.scraperHolder.getScraper();
  }

  public final ScreenSessionHandler getNstvControl() {
    return this.nstvControl;
  }

  // Runs the base class disconnect, bypassing the override above.
  final void forceDisconnect() {
    super.disconnect();
  }
}
