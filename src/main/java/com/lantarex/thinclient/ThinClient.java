package com.lantarex.thinclient;

import com.lantarex.thin.ChatMessageHandler;
import com.lantarex.thin.ClientSession;
import com.lantarex.thin.EnvironmentManager;
import com.lantarex.thin.SocketReader;
import com.lantarex.thin.SocketWriter;
import com.lantarex.thin.SocketWriterCallback;
import com.lantarex.thin.ThinFileHandler;
import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.thinclient.appliance.NameServerProbe;
import com.lantarex.thinclient.environment.EnvironmentSubscriber;
import com.lantarex.thinclient.files.FileService;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.BatchingDispatcher;
import com.lantarex.utility.events.OneArgEventBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Base class that handles connecting to, talking to, and disconnecting from
 * the appliance.
 */
public abstract class ThinClient
{
    /**
     * Set only once the handshake check passes; a connect that throws leaves the previous value.
     */
    private String host;
    
    private EnvironmentSubscriber protocolHandler;
    private FileService fileService;

    // Events fired for successful connection results, lost connections and
    // failed connection results.
    public OneArgEventBus responseEvents = new OneArgEventBus();
    public OneArgEventBus connectionEvents = new OneArgEventBus();
    public OneArgEventBus errorEvents = new OneArgEventBus();

    private ConnectionMode connectionMode = null;
    private Socket socket = null;
    private DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;

    private SocketReader messageReader = null;
    private SocketWriter messageWriter = null;

    private Platform platform;

    // Controller used for all event subscriptions of the client.
    final ActivityController activityController =
        new ActivityController();
        
    // Protocol channel and the handlers working on it
    ClientSession channel = null;
    private EnvironmentManager environment = null;
    private ChatMessageHandler chatHandler = null;
    private ThinFileHandler fileHandler = null;

    /**
     * Static, so every constructor replaces it; all clients log through the last one built.
     */
    public static Logger logger;
    
    // Result holder variable for round tripped connection messages.
    ResultHolder handshakeHolder = new ResultHolder(this);

    /**
     * The default constructor
     * @param platform
     *            provides the logger and the sockets to use
     */
    public ThinClient(final Platform platform)
    {   
        this.platform = platform;
        
        logger = this.platform.getLogger();
        
        // The factory gives the session a deflate encoder and an inflate decoder; the three
        // handlers below all share this session.
        this.channel = new ClientSession(new ProtocolFactory(this));
        this.environment = new EnvironmentManager(this.channel);
        this.chatHandler = new ChatMessageHandler(this.channel);
        this.fileHandler = new ThinFileHandler(this.channel);        
    }

    /**
     * broken is true only for a lost connection, false for a requested or replaced one. Cleanup
     * runs before the post, so listeners already see isConnected() as false.
     */
    void endConnection(boolean broken) {
    	// Always fire a notification to the event indicating that the 
    	// connection is gone.
        logger.logDebug(this, "Ending connection");

    	cleanup();
        connectionEvents.post(broken);
        // This reset reaches every subscription of this client, including the ones made in connect.
        activityController.reset();
    }

    public final ActivityController getActivityController()
    {
        return activityController;
    }

    private void cleanup()
    {
        // The subclass hook runs first, while the reader, writer and streams are still set.
        onCleanup();

        // Reader and writer stop before the socket is closed under them.
        if (messageReader != null)
        	messageReader.stopReading();

        if (messageWriter != null)
        	messageWriter.shutdown();

        if (socket != null)
        {
            // Close the socket on its own thread.
            new SocketCloser(this, socket).start();
            // Cleared at once, so isConnected() turns false without waiting for the close thread.
            socket = null;
        }
        environment.reset();
        inputStream = null;
        outputStream = null;
        messageReader = null;
        messageWriter = null;
    }

    /**
     * Connects to the specified host and port and performs the handshake for
     * the specific company. Returns the result of logging in to the appliance,
     * otherwise an exception is thrown.
     * 
     * @param host
     *            name of the appliance to connect to
     * @param port
     *            appliance port to connect to
     * @param company
     *            the company to connect with
     * @param apiKey
     *            the key to use for the handshake
     * @param mode
     *            the desired connection mode
     * @return an object that encapsulates the response, containing a code and
     *         description about the state of the response
     * @throws IOException if the socket cannot be used or the handshake fails
     */
    protected final ChatResponse connect(final String host, final int port, final String company,
        final String apiKey, final ConnectionMode mode) throws IOException
    {
        logger.logDebug(this, "Connecting to [" + host + ":" + String.valueOf(port) + "] with company [" + company + "]");

        // Stored first so handleConnectResult can tell whether connect has already started the
        // protocol.
        connectionMode = mode;
        // A fresh failure placeholder, so this connect returns only its own response.
        final ChatResponse pending = new ChatResponse(false, "uninitialized");
        handshakeHolder.result = pending;

        CrashReporter.addField("Company", company);
 
        // End any existing connection and notify about the disconnection.
        if (isConnected())
            endConnection(false);

        // Create the socket to the host.
        logger.logDebug(this, "Creating socket to host");
        
        socket = platform.connect(host, port);
        
        inputStream = new DataInputStream(socket.getInputStream());
        outputStream = new DataOutputStream(socket.getOutputStream());
        
        // The reader is only created here and starts in startProtocol, so the handshake below
        // reads the raw streams alone.
        messageReader = new SocketReader(inputStream);

        // Set up the listeners for the connection.
        BatchingDispatcher batcher = new BatchingDispatcher();

        messageReader.sink.subscribeFlag(activityController, new MessageReceiver(this), batcher);

        messageReader.errorHandler.subscribeFlag(activityController, new DisconnectHandler(this));

        // Both result handlers store the result in handshakeHolder and, in protocol mode, wake the
        // wait below.
        errorEvents.subscribeFlag(activityController,  new HandshakeResponseHandler(this, mode));

        responseEvents.subscribeFlag(activityController,  new ProtocolResponseHandler(this, mode));

        // Writer for the outgoing messages.
        messageWriter = new SocketWriter(outputStream);

        // Perform the handshake with the appliance. A failed or broken handshake closes the
        // socket and drops the subscriptions made above.
        boolean handshaken = false;
        try {
            handshaken = NameServerProbe.checkNameServer(inputStream, outputStream, company, apiKey);
        } finally {
            if (!handshaken) {
                cleanup();
                activityController.reset();
            }
        }
        if (!handshaken)
        {
            logger.logError(this, "Failed handshake!");
            throw new IOException("Appliance handshake failed!");
        }
        else
        {
            logger.logInfo(this, "Successful handshake!");

            // In protocol mode the protocol starts now, and this thread blocks until
            // handleConnectResult posts a result to one of the two buses.
            if (mode == ConnectionMode.eAuthenticateUsingProtocol) {
                startProtocol();
                
                synchronized(handshakeHolder) {
                	try {
                		// Waits until a response is stored or the connection is gone. An interrupt
                		// is logged and kept; connect then returns the failure placeholder.
                		while (handshakeHolder.result == pending && isConnected()) {
                			handshakeHolder.wait(1000);
                		}
                	} catch (InterruptedException ex) {
                		Thread.currentThread().interrupt();
                		Logger.getInstance().logError(this, "Authentication sync failed: " + ex.getMessage());
                	}
                }    
            } else {
                // In socket mode the subclass takes the streams, and the protocol starts only on a
                // successful handleConnectResult.
                onStreamsReady(inputStream, outputStream);
            }
        }
        this.host = host;
        // Without a response to this connect, this returns the failure placeholder.
        return handshakeHolder.result;        
    }

    protected abstract EnvironmentSubscriber createProtocolHandler(EnvironmentManager environment, ActivityController activityController);

    protected abstract void onStart();
    
    /**
     * Callback for when a connection is established and is ready to be used.
     * 
     * @param result
     *            the response object corresponding to the connection attempt
     */
    protected final void handleConnectResult(ChatResponse result)
    {
        // On failure the connection is torn down before errorEvents is posted, then subscriptions
        // are reset; connectionEvents is not posted here.
        handshakeHolder.result = result;
        if (!result.success)
        {
            cleanup();
            // if there is an error, notify everyone 
            errorEvents.post(result);
            activityController.reset();
        }
        else
        {
            // Protocol mode already started the protocol inside connect.
            if (connectionMode == ConnectionMode.eAuthenticateUsingSocket)
                startProtocol();
            
            onStart();
            // Subclass events are registered before the post, so they are in place when listeners
            // receive the result.
            registerEvents(activityController);
            responseEvents.post(result);            
        }
    }

    protected abstract void registerEvents(ActivityController activityController);

    protected abstract void onStreamsReady(DataInputStream inputStream, DataOutputStream outputStream);

    protected abstract void onCleanup();

    public final boolean isConnected()
    {
        // cleanup nulls socket, so this turns false as soon as cleanup runs.
        return socket != null && socket.isConnected();
    }

    /**
     * Terminates the connection and shuts down the socket.
     */
    public void disconnect()
    {
        endConnection(false);
    }

    protected void startProtocol()
    {
        logger.logDebug(this, "Starting protocol");
        // The outgoing channel is wired to the writer before the reader and writer start.
        channel.outgoing.subscribeFlag(activityController, new SocketWriterCallback(messageWriter), new BatchingDispatcher());
        
        try {           
            messageReader.start();
            messageWriter.start();
            protocolHandler = createProtocolHandler(environment, activityController);
            fileService = new FileService(fileHandler, activityController);
            fileService.registerHandlers();

            // exchange standard environment information to get going.
            channel.sendEnvironment(environment);
        } catch (IOException ex) {
            // Failures here are only logged; no disconnect or error event follows.
            logger.logError(this, "Ignoring exception thrown during start protocol [" +
                ex.getMessage() +
                "]");
        }  
    }

    /**
     * @return the channel
     */
    public final ClientSession getChannel()
    {
        return channel;
    }

    /**
     * @return the environment
     */
    public final EnvironmentManager getEnvironment()
    {
        return environment;
    }

    /**
     * @return the chat handler
     */
    public final ChatMessageHandler getChatHandler()
    {
        return chatHandler;
    }

    /**
     * @return host to which we are connected to
     */
    public final String getHost()
    {
        return host;
    }

    public final Platform getPlatform() {
        return platform;
    }
}
