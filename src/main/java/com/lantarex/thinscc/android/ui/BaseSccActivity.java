/*
 * Base activity for the session screens. Each time it resumes, it subscribes a set of session
 * callbacks. It shows a non-cancelable busy dialog, message dialogs and timed prompts. It leaves
 * the session by opening an exit URL, if one is set, and then returning to the login screen. All
 * subscriptions are made against one ActivityController, which is reset on pause and again on
 * resume before the activity subscribes again. The static helpers let the package's callback
 * classes drive the private dialog methods.
 */
package com.lantarex.thinscc.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import com.lantarex.android.ui.dialog.BusyDialog;
import com.lantarex.android.ui.dialog.DialogBuilder;
import com.lantarex.thin.ControlSysInfoHandler;
import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinscc.android.StringIds;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.thinscc.android.ui.login.LoginActivity;
import com.lantarex.utility.events.ActivityController;

public class BaseSccActivity extends ThinClientActivity
{
    /**
     * Taken from the session client when the activity is constructed, so a session client must
     * already exist at that point.
     */
    private ControlSysInfoHandler controlHandler = ThinSccApplication.getSessionClient().getControlHandler();
    private BusyDialog                    progressDialog = null;
    /**
     * Package-visible so the message dialog listeners and clearDialog can reach it; onPause
     * dismisses it and sets it to null.
     */
    AlertDialog                           dialog = null;
    private ActivityController            lifecycleTracker = new ActivityController();

    static void showBusy(BaseSccActivity activity)
    {
        activity.showProgress();
    }

    /**
     * Shows the message in a dialog, or leaves the session right away when it is empty.
     */
    static void showSessionMessage(BaseSccActivity activity, String message)
    {
        // The message must not be null; an empty one skips the dialog and leaves the session
        // through exitSession.
        if (message.length() > 0)
        {
            // The builder gets the current ThinClientActivity as its context, while the title and
            // button strings come from the passed activity.
            DialogBuilder builder = new DialogBuilder(getCurrent());
            builder.setTitle(activity.getString(StringIds.appTitle));
            builder.setMessage(message);
            builder.setNeutralButton(activity.getString(StringIds.messageDialogButton),
                              new MessageDialogClickListener(activity));
            activity.dialog = builder.create();
            activity.dialog.setOnDismissListener(new MessageDialogDismissListener(activity));
            activity.dialog.show();
        }
        else
        {
            activity.exitSession();
        }
    }

    static void hideBusy(BaseSccActivity activity)
    {
        activity.hideProgress();
    }

    /**
     * Always returns null, besides clearing the activity's dialog reference.
     */
    static AlertDialog clearDialog(BaseSccActivity activity)
    {
        activity.dialog = null;
        return null;
    }

    private void showProgress()
    {
        // Hiding first means a second call does not leave an earlier busy dialog showing.
        hideProgress();
        progressDialog = new BusyDialog(this);
        progressDialog.setTitle(getResources().getString(StringIds.appTitle));
        progressDialog.setNotCancelable();
        progressDialog.setMessage(getResources().getString(
                StringIds.busyMessage));
        progressDialog.show();
    }

    private void hideProgress()
    {
        // The reference is dropped only together with the dismiss of a dialog that is showing.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onSessionRequired()
    {
        if (ThinSccApplication.getSessionClient().needsSession())
        {
            showProgress();
        }
    }

    public final void showPrompt(int requestId, String title, String message,
                                 CharSequence[] buttons, Integer timeout)
    {
        TimedChoiceDialog promptDialog = new TimedChoiceDialog(this, requestId, title,
                                                               message, buttons, timeout);
        promptDialog.show();
    }

    @Override
    public void onLifecycleResumed(ActivityController controller)
    {
        // Base implementation - do nothing.
    }

    protected final void exitSession()
    {
        Intent intent;
        String exitUrl = ThinSccApplication.getSessionClient().getExitUrl();
        if (exitUrl != null && exitUrl.length() > 0)
        {
            if (!exitUrl.startsWith("http://") && !exitUrl.startsWith("https://"))
            {
                exitUrl = "http://" + exitUrl;
            }
            intent = new Intent("android.intent.action.VIEW", Uri.parse(exitUrl));
            startActivity(intent);
        }
        // The login screen is started whether or not an exit URL was opened, and this activity
        // then finishes.
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        lifecycleTracker.reset();
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Detaching the dismiss listener first keeps MessageDialogDismissListener from running for
        // this dismiss.
        if (dialog != null && dialog.isShowing())
        {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        // Reset before the subscriptions below, so each resume subscribes afresh on the same
        // tracker.
        lifecycleTracker.reset();
        controlHandler.showPromptEvent.subscribeFlag(lifecycleTracker, new PromptResultCallback(this));
        ThinSccApplication.getSessionClient().getDrawState().messageListeners.subscribeFlag(lifecycleTracker,
                new SccMessageCallback(this));
        ThinSccApplication.getSessionClient().reconnectingSignal.subscribeFlag(lifecycleTracker, new SccActionCallback(this));
        ThinSccApplication.getSessionClient().errorEvents.subscribeFlag(lifecycleTracker, new SccErrorCallback(this));
        ThinSccApplication.getSessionClient().connectedSignal.subscribeFlag(lifecycleTracker,
                new SccConnectCallback(this, lifecycleTracker));
        ThinSccApplication.getSessionClient().disconnectSignal.subscribeFlag(lifecycleTracker,
                new SccDisconnectCallback(this));
        // These flags let the window show over the lock screen, turn the display on and keep it on
        // while visible.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
