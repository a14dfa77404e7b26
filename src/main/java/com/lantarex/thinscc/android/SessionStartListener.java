/*
 * Runs once the session client reports a response and finishes the application-side setup that
 * needs a live SessionClient. It posts the ongoing session notification, then subscribes one small
 * listener class per session event; each listener is given this object so it can reach the
 * application and the client through the app and client fields. All subscriptions except the
 * chat-view one use app.listenerKey, which ThinSccApplication.handleSessionEnd resets. It also
 * ties the activity scraper and input handler to the client activity resume and pause hooks.
 * Finally it asks the PIN app for its status, or reports the session as not pinned when that app
 * is absent.
 */
package com.lantarex.thinscc.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.thinclient.android.capture.ActivityInputHandler;
import com.lantarex.thinclient.android.capture.ActivityScraper;
import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinclient.android.ui.screen.client.ScreenSharingManager;
import com.lantarex.thinclient.android.ui.screen.client.ScreenSharingManagerRegistry;
import com.lantarex.thinclient.screen.AbstractScreenScraper;
import com.lantarex.thinclient.screen.ScreenSessionHandler;
import com.lantarex.thinscc.android.ui.MainActivity;
import com.lantarex.thinscc.session.SessionClient;
import com.lantarex.utility.events.OneArgHandler;

import java.io.IOException;

/**
 * Enumerates the delegates of our SessionClient response. Effectively provides access to operations
 * only allowed when a SessionClient object has been created.
 *
 */
final class SessionStartListener extends OneArgHandler 
{
	// Allows us to access class objects/methods
	final ThinSccApplication app;
	// Pointer to our session
	final SessionClient client;
	
	
	SessionStartListener(ThinSccApplication thinSccApplication, SessionClient sessionClient)
	{
		this.app = thinSccApplication;
		this.client = sessionClient;
	}
	
	
	/**
	 * The response value itself is never read; its arrival is only the cue that the client exists.
	 */
	@Override
	public final void invoke(Object response)
	{
		//show the ongoing session notification
		NotificationManager mNotificationManager =
		        (NotificationManager) ThinClientApplication.getInstance().getSystemService(ThinSccApplication.NOTIFICATION_SERVICE);
		
		//replace any earlier session notification
		mNotificationManager.cancel(ResourceIdHolder.notificationId);
		
		//get the data that needs to be set to the notification
		Intent intent = new Intent(app.getApplicationContext(), MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(app.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		CharSequence title = app.getResources().getString(Strings.NOTIFICATION_TITLE);
		CharSequence contentText = app.getResources().getString(Strings.NOTIFICATION_TEXT);
		
		//create the builder for this particular notification
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(app)
		    .setSmallIcon(NotificationIcons.smallIconId)
		    .setContentTitle(title)
		    .setContentText(contentText)
		    .setContentIntent(pendingIntent)
		    .setOngoing(true);
		// setOngoing(true) stops the user from swiping the notification away; it goes away through
		// cancel on ResourceIdHolder.notificationId, as in ThinSccApplication.cancelNotification.
		Notification notification = notificationBuilder.getNotification();

		mNotificationManager.notify(ResourceIdHolder.notificationId, notification);
		
		// Now that we know the client's been created, we can subscribe to the chat state's message broadcaster
		ThinSccApplication.getSessionClient().getDrawState().getSession().getChatState().flushEvent.subscribeFlag(app.listenerKey, new ErrorToastListener(this));
		
		// Show the prompt when asked
		client.getControlHandler().showPromptEvent.subscribeFlag(app.listenerKey, new AsyncPromptListener(this));
		
		// Launching URLs is now part of this.
		client.getControlHandler().openUrlEvent.subscribeFlag(app.listenerKey, new LaunchUrlListener(this));
		
		// Pass the PIN key on to the PIN service
		client.getControlHandler().pinYourselfEvent.subscribeFlag(app.listenerKey, new PinKeySender(this));
		
		// Verify a PIN status when requested
		app.pinStatus.subscribeFlag(app.listenerKey, new PinVerifier(this));
		
		// Hit our associated chat view
		client.getControlHandler().activateEvent.subscribeFlag(app.sessionKey, new ChatViewListener(this));
		
		// Show the camera when the agent starts drawing
		client.getScreenHandlers().beginToolingEvent.subscribeFlag(app.listenerKey, new CameraLaunchListener(this));
		
		// Follow a screen the agent shares, and show it when sharing starts
		ScreenSharingManager sharing = new ScreenSharingManager(client.getScreenViewer(), app.listenerKey);
		// Registers this session's manager in ScreenSharingManagerRegistry before its sharing
		// state gets a listener.
		ScreenSharingManagerRegistry.setInstance(sharing);
		sharing.sharingState.subscribeFlag(app.listenerKey, new ScreenSharingLaunchListener(this));
		
		AbstractScreenScraper scraper = client.getScraper();

		// If its an activity scraper, then notify the activity when its activities are created
		// Also set the initial focus activity when a session starts
		if(scraper != null && scraper instanceof ActivityScraper) {

			ActivityScraper activityScraper = (ActivityScraper)scraper;
			// Resumed activities reach the scraper only after DelayedActivityListener's two-second
			// delay, while pauses go straight to ClientCallback.
			ThinClientActivity.resumeHandlers.subscribeFlag(app.listenerKey, new DelayedActivityListener(this, activityScraper));
			ThinClientActivity.pauseHandlers.subscribeFlag(app.listenerKey, new ClientCallback(this, activityScraper));
			
			// Seeds the scraper with the activity already in the foreground, since the resume
			// subscription above only catches later resumes.
			activityScraper.setActivity(ThinClientActivity.getCurrent());
		}
		
		ScreenSessionHandler inputHandler = client.getNstvControl();
		// An ActivityInputHandler is what createSession installs when INJECT_EVENTS is not
		// granted; an InputInjector gets no activity hooks here.
		if(inputHandler != null && inputHandler instanceof ActivityInputHandler) {
			
			ActivityInputHandler activityHandler = (ActivityInputHandler)inputHandler;
			// On resume, ActivityCallback receives the handler; on pause, ClearSurfaceListener
			// sets its activity to null.
			ThinClientActivity.resumeHandlers.subscribeFlag(app.listenerKey, new ActivityCallback(this,activityHandler));
			ThinClientActivity.pauseHandlers.subscribeFlag(app.listenerKey, new ClearSurfaceListener(this, activityHandler));
		}
		
		// Ask the PIN app for its status if it is installed
		try
		{
			// getPackageInfo throws NameNotFoundException when the PIN app is not installed, which
			// sends control to the catch below.
			app.getPackageManager().getPackageInfo("com.lantarex.thinpin.android", PackageManager.GET_SERVICES);
			// If you're here, the PIN app should be installed.
			Intent pin = new Intent();
			pin.setAction("com.lantarex.android.pin.STATUS_CHECK");
			pin.setClassName("com.lantarex.thinpin.android", "com.lantarex.android.pin.PinnedService");
			// A PIN_STATUS_RESPONSE broadcast is handled by ThinSccBroadcastReceiver, which posts
			// its host on app.pinStatus for the PinVerifier subscribed above.
			app.startService(pin);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Without the PIN app we are not pinned
			try 
			{
				// Without the PIN app, the capability is set to "0" directly, because no status
				// check is sent.
				client.getEnvironment().set(EnvironmentVariable.ENV_CAP_PINNED, "0", true);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
