/*
 * Drives a thin-client support session: it logs in to an appliance, advertises capabilities, wires
 * protocol events to small handler classes and reconnects after a drop. The constructor builds the
 * channel handlers and fills commandHandlers from the list provider. createProtocolHandler
 * publishes the environment, onStart builds draw state, registerEvents subscribes the handlers and
 * onStreamsReady runs the login handshake. connInfo is shared state: connect fills it, the
 * handshake stores the returned session key there, and ReconnectListener, ReconnectThread and
 * SessionResetHandler read or clear that key. The capabilities set by attachScraper,
 * setNstvControl and disablePrompt are read when the environment is published, so those calls must
 * come first.
 */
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
import com.lantarex.utility.misc.Logger;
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

public class SessionClient extends ThinClient
{
  private ControlSysInfoHandler sysInfoHandler;
  private ThinScreenHandlers screenHandlers;
  private DrawState drawState;
  private ListenerBinder listenerBinder;
  private ScreenEventHandler screenHandler;
  private ThinScreenHandler screenViewer;
  /**
   * Fired by ReconnectListener just before a reconnect thread starts.
   */
  public NoArgEventBus reconnectingSignal = new NoArgEventBus();
  ListingSource listingSource;
  private ListProvider listProvider;
  private ActivityController activityController;
  /**
   * Read only in createProtocolHandler, where true advertises prompt capability "99" and false
   * advertises "0".
   */
  private boolean promptEnabled = true;
  private ScreenController screenController;
  private ScreenSessionHandler nstvControl;
  /**
   * Fired by ReconnectThread after a reconnect succeeds.
   */
  public NoArgEventBus connectedSignal = new NoArgEventBus();
  /**
   * Fired by ReconnectThread when it gives up without a successful attempt.
   */
  public NoArgEventBus disconnectSignal = new NoArgEventBus();
  /**
   * Set by ReconnectListener and null until the first reconnect. A finished thread stays
   * referenced until it is replaced, so isReconnecting also checks that it is alive.
   */
  Thread reconnectThread = null;
  /**
   * Maps a special-action key to the Runnable that CommandDispatcher runs for it. Filled once in
   * the constructor.
   */
  Map commandHandlers = new HashMap();
  ConnectionParams connInfo = new ConnectionParams(this);
  // The exit URL the appliance set, kept when cleanup resets the environment.
  private String exitUrl = "";

  /**
   * Passed as the client name to the base connect.
   */
  private final String clientName = "ingredi support desk customer thin";

  public SessionClient(Platform platform, ListingSource listingSource, ListProvider listProvider) {
    super(platform);

    this.sysInfoHandler = new ControlSysInfoHandler(getChannel());
    this.screenHandler = new ScreenEventHandler(getChannel());
    this.screenHandlers = new ThinScreenHandlers(getChannel());
    this.screenViewer = new ThinScreenHandler(getChannel());

    this.screenController = new ScreenController();

    this.listingSource = listingSource;
    this.listProvider = listProvider;
    this.activityController = getActivityController();

    // Each item's value is stored as-is and later cast to Runnable by CommandDispatcher, so a
    // non-Runnable value fails that cast when its action fires.
    Iterator iterator = listProvider.getItems().iterator();

    while (iterator.hasNext()) {
      ListItem item = (ListItem)iterator.next();
      this.commandHandlers.put(item.getKey(), item.getValue());
    }
  }

  @Override
  protected final EnvironmentSubscriber createProtocolHandler(EnvironmentManager manager, ActivityController controller) {
    Platform platform = getPlatform();
    try
    {
      manager.set(EnvironmentVariable.ENV_FILE_SLASH, "/", false);
      manager.set(EnvironmentVariable.ENV_OS_TYPE, Integer.toString(-2128412673), false);
      manager.set(EnvironmentVariable.ENV_OS_VERSION, platform.getOsVersion(), false);
      manager.set(EnvironmentVariable.ENV_OS_NAME, platform.getOsName(), false);
      manager.set(EnvironmentVariable.ENV_USER_NAME, platform.getUserName(), false);
      String model = platform.getModel();
      // Example: computer name "Tab" with model "X1" gives "Tab (X1)"; a null model leaves just
      // "Tab".
      manager.set(EnvironmentVariable.ENV_COMPUTER_NAME, platform.getComputerName() + (model != null ? " (" + model + ")" : ""), false);
      manager.set(EnvironmentVariable.ENV_NSTV_DEPTH, "", false);
      manager.set(EnvironmentVariable.ENV_NSTV_OVERLAY, platform.getNstvOverlay(), false);
      manager.set(EnvironmentVariable.ENV_NSTV_AUTOFLUSH, "1", false);
      manager.set(EnvironmentVariable.ENV_CAP_STATUS, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_SHELL, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_ELEVATE, "0", false);
      // disablePrompt changes this only if it is called before the environment is built here.
      manager.set(EnvironmentVariable.ENV_CAP_PROMPT, this.promptEnabled ? "99" : "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_CALLBACK, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_REBOOT, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_ZLIB, "1", false);
      manager.set(EnvironmentVariable.ENV_CAP_VIRTUALPOINTER, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_PRIVACY, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_LOCK, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_SECUREPROMPT, "0", false);
      manager.set(EnvironmentVariable.ENV_CAP_POINTERINJECTION, "1", false);
      // The two NSTV capabilities reflect the attachScraper and setNstvControl calls made before
      // this point.
      manager.set(EnvironmentVariable.ENV_CAP_NSTV, this.screenController.getScraper() == null ? "0" : "1");
      manager.set(EnvironmentVariable.ENV_CAP_NSTV_CONTROL, this.nstvControl == null ? "0" : "1");
      manager.set(EnvironmentVariable.ENV_CAP_SYSINFO, "1", false);
      manager.set(EnvironmentVariable.ENV_CAP_FILE, "1", false);
      manager.set(EnvironmentVariable.ENV_CAP_WHITEBOARD, "1", false);
      // The current offset in milliseconds, including daylight saving, converted to seconds.
      // UTC+02:00 gives 7200000 / 1000 = 7200, and UTC-05:00 gives -18000.
      int i = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
      manager.set(EnvironmentVariable.ENV_TIME_OFFSET, Integer.toString(i));
      manager.flush();
    } catch (IOException e) {
      // A failed write is only printed. The session object is returned either way, holding
      // whatever was already set.
      e.printStackTrace();
    }

    return new ThinSccSession(manager, controller);
  }

  @Override
  protected final void onStart() {
    // registerEvents subscribes to drawState.messageListeners, so it depends on this state
    // already being created here.
    this.drawState = new DrawState();
    // The binder gets the freshly made DrawState, and onCleanup drops both again.
    this.listenerBinder = new ListenerBinder(this, this.drawState, this.activityController);

    if (this.nstvControl != null) {
      this.nstvControl.onReady();
    }
    // Uses the hostName, port and company stored by connect. The TouchLogThread runs on its own
    // and is not waited for.
    ConnectionSettings connector = getPlatform().createConnector(this.connInfo.hostName, this.connInfo.port);
    ClientInfo clientInfo = getPlatform().getClientInfo();
    new TouchLogThread(connector, clientInfo, "scc", this.connInfo.company).start();
  }

  public final void attachScraper(AbstractScreenScraper scraper) {
    this.screenController.setScraper(scraper, this.screenHandler);
  }

  public final void setNstvControl(ScreenSessionHandler handler) {
    this.nstvControl = handler;
  }

  @Override
  protected final void registerEvents(ActivityController controller) {
    BatchingDispatcher dispatcher = new BatchingDispatcher();
    // The three sysinfo handlers and the secure-desktop handler share one BatchingDispatcher; the
    // other subscriptions get none.
    this.connectionEvents.subscribeFlag(controller, new ReconnectListener(this));
    this.sysInfoHandler.sysInfoCategoriesEvent.subscribeFlag(controller, new ResourceLookupHandler(this), dispatcher);
    this.sysInfoHandler.sysInfoDataEvent.subscribeFlag(controller, new KeyLookupHandler(this), dispatcher);
    this.sysInfoHandler.sysInfoPerformActionEvent.subscribeFlag(controller, new ErrorLookupHandler(this), dispatcher);
    this.screenHandler.specialActionsSink.subscribeFlag(controller, new CommandDispatcher(this));
    this.drawState.messageListeners.subscribeFlag(controller, new SessionResetHandler(this));
    this.screenController.bindListeners(this.screenHandler, controller);
    // Subscribes only if a scraper was attached before this runs.
    if (this.screenController.getScraper() != null)
      this.screenController.getScraper().scrapingAllowedEvent.subscribeFlag(controller, new SecureDesktopHandler(this), dispatcher);
    if (this.nstvControl != null)
      this.nstvControl.bind(this.screenHandler, controller);
  }

  @Override
  protected final void onStreamsReady(DataInputStream in, DataOutputStream out)
  {
    try {
      // A null line from a closed stream also fails parseInt and falls back to 1. Example: "3"
      // gives 3, so the locale line is sent; "abc" gives 1, so it is skipped.
      String serverVersion = in.readLine();
      Logger.info(this, "Server version is " + serverVersion);
      int version;
      try {
        version = Integer.parseInt(serverVersion);
      } catch (Exception e) {
        Logger.warning(this, "Server version is not an integer, assuming 1. [" + serverVersion + "]");
        version = 1;
      }

      // Lines go out in this order: "2", the session key (an empty line if it is null or empty),
      // the locale only for server version 2 or higher, "0", and then the host.
      out.write("2\n".getBytes("UTF-8"));
      out.write(((this.connInfo.sessionKey != null ? this.connInfo.sessionKey : "") + "\n").getBytes("UTF-8"));
      if (version >= 2) {
        String locale = getPlatform().getMessageContext().toString();
        Logger.info(this, "Server supports localization, sending [" + locale + "]");
        out.write((locale + "\n").getBytes("UTF-8"));
      }

      out.write("0\n".getBytes("UTF-8"));
      out.write((this.connInfo.host + "\n").getBytes("UTF-8"));
      out.flush();
      // A reply starting with "0 " means the server accepted. The line after it is the new session
      // key, which is kept for reconnect. A closed stream instead of a reply is an I/O failure.
      String reply = in.readLine();
      if (reply == null) {
        throw new EOFException("Connection closed before the login reply");
      }
      if (reply.startsWith("0 ")) {
        // If the stream ends here, the key becomes null and hasSessionKey reports false, so no
        // reconnect is attempted.
        this.connInfo.sessionKey = in.readLine();
        handleConnectResult(new ChatResponse(true, ""));
      } else {
        handleConnectResult(new ChatResponse(false, "Invalid session key!"));
      }
    }
    catch (IOException e) {
      // Any I/O failure, including the EOFException above, is reported as a failed connect
      // carrying its message.
      handleConnectResult(new ChatResponse(false, e.getMessage()));
      e.printStackTrace();
    }
  }

  public final void connect(String hostName, int port, String company, String host) throws IOException {
    // The arguments are stored before connecting, so reconnect can reuse them even when this
    // attempt fails.
    this.connInfo.host = host;
    this.connInfo.hostName = hostName;
    this.connInfo.port = port;
    this.connInfo.company = company;
    ChatResponse response = connect(hostName, port, company, this.clientName, ConnectionMode.eAuthenticateUsingSocket);
    // A failed response becomes an IOException carrying its message; ReconnectThread catches it
    // and tries again.
    if (!response.success) {
      throw new IOException(response.message);
    }
  }

  @Override
  protected final void onCleanup()
  {
    // A second cleanup of the same connection finds the environment reset already.
    if (isConnected())
      this.exitUrl = getEnvironment().getString(EnvironmentVariable.ENV_EXIT_URL);
    // After cleanup, getDrawState returns null until onStart runs again.
    this.listenerBinder = null;
    this.drawState = null;
    this.screenController.stop();
    if (this.nstvControl != null)
      this.nstvControl.onStop(); 
  }

  @Override
  public final void disconnect() {
    // While connected, only pre-quit and quit are sent and the base disconnect is not run;
    // forceDisconnect covers that case. A send failure is only printed.
    if (isConnected())
      try {
        getChannel().sendPreQuit(60);
        getChannel().sendQuit("");
      } catch (IOException e) {
        e.printStackTrace();
      } else
      super.disconnect();
  }

  @Override
  protected final void startProtocol()
  {
    super.startProtocol();
    // Each list item becomes a special action with its key, type and argument. They come from the
    // same provider's items as commandHandlers, so a triggered key reaches its Runnable through
    // CommandDispatcher.
    ArrayList actions = new ArrayList();
    Iterator iterator = this.listProvider.getItems().iterator();
    while (iterator.hasNext()) {
      ListItem item = (ListItem)iterator.next();
      actions.add(new ScreenSpecialAction(item.getKey(), item.getType(), item.getArgument()));
    }
    try {
      this.screenHandler.setSpecialActions(ArrayUtils.EMPTY_BYTE_ARRAY, actions);
    } catch (IOException e) {
      // A send failure is logged at SEVERE, and the protocol start is not undone.
      java.util.logging.Logger.getLogger(SessionClient.class.getName()).log(Level.SEVERE, null, e);
    }
  }

  public final Bundle getConnectionDetails() {
    // Before any connect, this holds the ConnectionParams defaults: empty strings and port 0.
    Bundle details = new Bundle();
    details.putString("host", this.connInfo.hostName);
    details.putInt("port", this.connInfo.port);
    details.putString("company", this.connInfo.company);
    return details;
  }

  /**
   * The exit URL the appliance set: the environment's while connected, else the one kept when the
   * connection was cleaned up.
   */
  public final String getExitUrl() {
    return isConnected() ? getEnvironment().getString(EnvironmentVariable.ENV_EXIT_URL) : this.exitUrl;
  }

  public final ControlSysInfoHandler getControlHandler() {
    return this.sysInfoHandler;
  }

  public final ThinScreenHandlers getScreenHandlers() {
    return this.screenHandlers;
  }

  /**
   * Decodes the screen an agent shares with the device.
   */
  public final ThinScreenHandler getScreenViewer() {
    return this.screenViewer;
  }

  public final DrawState getDrawState() {
    return this.drawState;
  }

  public final void disablePrompt() {
    this.promptEnabled = false;
  }

  public final boolean isReconnecting() {
    // False before the first reconnect and once the thread has ended.
    return (this.reconnectThread != null) && (this.reconnectThread.isAlive());
  }

  public final void reconnect() throws IOException {
    // This throws an unchecked exception, unlike the IOException from a failed connect.
    // ReconnectThread checks hasSessionKey in its loop condition before each call.
    if (!hasSessionKey()) {
      throw new IllegalStateException("Trying to reconnect when there does not seem to be valid reconnection information");
    }
    // Reuses the parameters from the last connect, and the handshake then sends the held key.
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

  public final boolean hasSessionKey() {
    // Both null and empty count as no key. Null arises when the handshake reply ends before the
    // key line.
    return (this.connInfo.sessionKey != null) && (this.connInfo.sessionKey.length() > 0);
  }

  public final AbstractScreenScraper getScraper() {
    return this.screenController.getScraper();
  }

  public final ScreenSessionHandler getNstvControl() {
    return this.nstvControl;
  }

  // Runs the base class disconnect, bypassing the override above.
  final void forceDisconnect() {
    super.disconnect();
  }
}
