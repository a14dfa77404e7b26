/*
 * Acts as the Android application for the SCC product. createSession builds the SessionClient,
 * gives it a screen scraper and an input handler chosen by the INJECT_EVENTS permission, and
 * subscribes SessionStartListener and the disconnect and connection callbacks under sessionKey.
 * The per-session listeners added later hang off listenerKey, which handleSessionEnd resets while
 * also removing the notification. Package-level fields carry state between these pieces:
 * pinPending and pinStatus feed PinVerifier, and ErrorToastListener reads the static active flag.
 */
package com.lantarex.thinscc.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import com.lantarex.android.ui.dialog.DialogBuilder;
import com.lantarex.thinclient.ThinClient;
import com.lantarex.thinclient.android.capture.ActivityInputHandler;
import com.lantarex.thinclient.android.capture.AndroidScreenScraper;
import com.lantarex.thinclient.android.capture.InputInjector;
import com.lantarex.thinclient.android.capture.ScraperFactory;
import com.lantarex.thinclient.android.connection.DeviceInfo;
import com.lantarex.thinclient.android.listing.SystemInfoProvider;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinclient.screen.ScreenSessionHandler;
import com.lantarex.thinscc.session.SessionClient;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.OneArgEventBus;

/**
 * Entry point for the ThinSCC Android module.
 *
 */
public class ThinSccApplication extends ThinClientApplication
{
	// Whether a matching PIN host may be reported as pinned.
	boolean pinPending;
	// Posts the PIN host reported by the PIN app.
	public OneArgEventBus pinStatus = new OneArgEventBus();
	
	// Subscription keys for the session and listener events
	ActivityController sessionKey = new ActivityController();
	ActivityController listenerKey = new ActivityController();
	
	// Lets message toasts show while a client activity is in the foreground.
	static boolean active = false;
	
	PowerManager.WakeLock wakeLock;


	public ThinSccApplication()
	{
		// pinPending starts false, so a reported host counts as pinned only after setPinPending
		// has been called.
		pinPending = false;
	}
	
	
	/**
	 * Returns the current session client.
	 */
	public static SessionClient getSessionClient()
	{
		// The cast holds because createSession returns a SessionClient.
		return (SessionClient)getSession();
	}
	
	
	/**
	 * The text shown under the login form.
	 */
	public static String getStatusText()
	{
		return "Version " + getVersionName();
	}
	
	
	/**
	 * Ends the session on the application side: the ongoing notification goes and the listeners
	 * bound to the session are dropped.
	 */
	static void handleSessionEnd(ThinSccApplication app)
	{
		cancelNotification();
		// Only listenerKey is reset; subscriptions under sessionKey, including
		// SessionStartListener and the chat-view listener, stay in place.
		app.listenerKey.reset();
	}
	
	
	static void cancelNotification()
	{
		// Going through getInstance() rather than a passed application lets this method be static
		// and callable from handleSessionEnd, onShutdown and onLowMemory.
		NotificationManager manager = (NotificationManager)getInstance().getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(ResourceIdHolder.notificationId);
	}
	
	
	/**
	 * Asks whether to end the session.
	 * @param currentActivity Context the dialog is shown in.
	 */
	public static void showEndSessionDialog(Context currentActivity)
	{
		DialogBuilder b = new DialogBuilder(currentActivity);
		b.setTitle(Strings.END_SESSION_TITLE);
		b.setMessage(Strings.END_SESSION_MESSAGE);
		b.setPositiveButton(Strings.END_SESSION_POSITIVE, new DismissClickListener());
		b.setNegativeButton(Strings.END_SESSION_NEGATIVE);
		b.show();
	}
	
	
	/*
	 * Sets whether message toasts may show while a client activity is in the foreground.
	 */
	public static void setActive(boolean active)
	{
		ThinSccApplication.active = active;
	}
	
	
	/**
	 * Creates the session client for thin clients established with this application
	 * @param deviceInfo
	 * @return SessionClient instance
	 */
	@Override
	protected final ThinClient createSession(DeviceInfo deviceInfo)
	{
		// Create the client
		SessionClient client = new SessionClient(deviceInfo, new SystemInfoProvider(getInstance()), new EmptyListSupplier(this));
		client.disablePrompt();
		// Finish setting up once the session has started
		client.responseEvents.subscribeFlag(sessionKey, new SessionStartListener(this, client));
		// These subscriptions use sessionKey, so handleSessionEnd's reset of listenerKey leaves
		// them in place.
		client.disconnectSignal.subscribeFlag(sessionKey, new ApplicationCallback(this));
		client.connectionEvents.subscribeFlag(sessionKey, new WakelockReleaseCallback(this));
		Display display = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Reusable interface allowing access to the screen
		AndroidScreenScraper scraper = ScraperFactory.create(getApplicationContext(), display, true);
		// ScraperFactory may return null; the client then runs without a scraper, and
		// SessionStartListener wires no activity scraper hooks.
		if (scraper != null)
		{
			client.attachScraper(scraper);
		}
		// Are we using an input handler?
		PackageManager manager = getPackageManager();
		ScreenSessionHandler screenController;
		// With INJECT_EVENTS granted, an InputInjector is used. Otherwise an ActivityInputHandler
		// is used, which SessionStartListener later ties to client activity resume and pause
		// through ActivityCallback and ClearSurfaceListener.
		if (manager.checkPermission("android.permission.INJECT_EVENTS", getPackageName()) == PackageManager.PERMISSION_GRANTED)
		{
			// We're using an InputInjector instance
			Logger.getInstance().logInfo(this, "Using priviledged event injector!");
			screenController = new InputInjector();
		}
		else
		{
			Logger.getInstance().logInfo(this, "Not using an event injector!");
			// Input then goes to the app's own views
			screenController = new ActivityInputHandler();
		}
		// Allows our user to interact with the session
		client.setNstvControl(screenController);
		return client;
	}
	
	
	@Override
	protected final String getProductName()
	{
		return "SCC";
	}
	
	
	/**
	 * Make sure the notification goes away when we disconnect.
	 */
	@Override
	protected final void onShutdown()
	{
		cancelNotification();
	}
	
	
	public final void setPinPending()
	{
		// Once set, pinPending stays true; nothing in this class clears it.
		pinPending = true;
	}
	
	
	/**
	 * Remove our notification when memory runs low.
	 */
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		// Only the notification is removed here; the session itself is not ended.
		cancelNotification();
	}
}
