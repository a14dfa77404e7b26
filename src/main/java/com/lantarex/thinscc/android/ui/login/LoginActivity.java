/*
 * Login screen that accepts a host and an access code, or logs in automatically from a link
 * carrying a gskey query parameter. A host checker view reports on the host through the
 * HostCheckerListener callbacks, which show or hide the login button. Clicking the button builds a
 * CodeLoginRequest that LoginResultHandler runs. On resume, a pending link URI is taken once and
 * checked through AutoLoginTask, though a projection scraper may first ask for capture permission.
 * If the session client is already connected or reconnecting, the activity forwards to
 * MainActivity and finishes.
 */
package com.lantarex.thinscc.android.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lantarex.android.ui.dialog.DialogBuilder;
import com.lantarex.thinclient.android.capture.ActivityScraper;
import com.lantarex.thinclient.android.capture.AndroidScreenScraper;
import com.lantarex.thinclient.android.capture.ProjectionScraper;
import com.lantarex.thinclient.android.capture.ScraperFactory;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinclient.android.ui.login.HostCheckerListener;
import com.lantarex.thinclient.android.ui.login.HostEndpoint;
import com.lantarex.thinclient.android.ui.login.PortalInfoLoginHostCheckerView;
import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.appliance.ConnectionSettings;
import com.lantarex.thinclient.screen.AbstractScreenScraper;
import com.lantarex.thinscc.android.Layouts;
import com.lantarex.thinscc.android.Strings;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.thinscc.android.ViewIds;
import com.lantarex.thinscc.android.ui.MainActivity;
import com.lantarex.utility.misc.Logger;

public class LoginActivity extends SherlockFragmentActivity implements View.OnClickListener, HostCheckerListener {
    /**
     * Package-visible so that EnterKeyListener, HostTextWatcher and the result handlers can reach
     * the code field and the login button.
     */
    EditText codeInput = null;
    Button loginButton = null;
    private TextView statusText = null;
    private PortalInfoLoginHostCheckerView hostChecker = null;
    /**
     * Link waiting to be used for automatic login, kept across resumes while projection permission
     * is being asked for first.
     */
    private Uri pendingUri;
    /**
     * Records whether the connectivity receiver is registered, so onPause only unregisters what
     * onResume registered.
     */
    private boolean connectivityReceiverRegistered = false;

    /**
     * Shows a dialog with one dismiss button; its title joins two string resources.
     */
    void showErrorDialog(String errorReason) {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle(getResources().getString(Strings.errorTitle) + getResources().getString(Strings.errorTitleSuffix));
        dialogBuilder.setMessage(errorReason);
        dialogBuilder.setNeutralButton(getResources().getString(Strings.dismiss), null);
        dialogBuilder.show();
    }

    /**
     * The button is enabled only when both the host and the code are non-empty and showLogin is
     * true. Hiding uses INVISIBLE, so the layout keeps its space.
     */
    private void updateLoginState(boolean showLogin) {
        boolean inputsValid = hostChecker.getHostInput().getText().toString().length() != 0 && codeInput.getText().toString().length() != 0;
        loginButton.setEnabled(inputsValid && showLogin);
        if (showLogin) {
            codeInput.requestFocus();
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCheckReset() {
        updateLoginState(false);
    }

    /**
     * An unreachable host still shows the login button, while a reset or a host error hides it.
     */
    @Override
    public final void onHostUnreachable() {
        updateLoginState(true);
    }

    @Override
    public final void onHostError() {
        updateLoginState(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for request code 53246 are handled; with RESULT_OK the existing projection
        // scraper starts capture using the granted intent.
        if (requestCode == 53246) {
            if (resultCode == RESULT_OK) {
                Logger.info(this, "Projection scraping allowed!");
                ((ProjectionScraper) ThinSccApplication.getSessionClient().getScraper()).startProjection(resultCode, intent);
            } else {
                // On refusal, a replacement scraper is created and attached to the session client,
                // and an activity-based scraper is bound to this activity.
                Logger.info(this, "Projection scraping NOT allowed!");
                AndroidScreenScraper scraper = ScraperFactory.create(getApplicationContext(), getWindowManager().getDefaultDisplay(), false);
                ThinSccApplication.getSessionClient().attachScraper(scraper);
                if (scraper instanceof ActivityScraper) {
                    ((ActivityScraper) scraper).setActivity(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String hostname = hostChecker.getHostInput().getText().toString();
        String code = codeInput.getText().toString();

        // The hostname is saved before parsing, so even an unparsable entry is remembered.
        ThinSccApplication.setPreference("S_saved_hostname", hostname);

        // A null endpoint ignores the click without any message.
        HostEndpoint host = hostChecker.parseHost(hostname);

        if (host != null) {
            // The window stays disabled during the request, and LoginResultHandler enables it
            // again when the response arrives.
            getWindow().peekDecorView().setEnabled(false);

            if (getCurrentFocus() != null) {
                ThinClientApplication.hideKeyboard(getCurrentFocus());
            }

            // The jump token is the company value from the host checker's portal information.
            String jumpToken = hostChecker.getPortalInfo().getCompany();

            CodeLoginRequest request = new CodeLoginRequest(host.host, host.port, jumpToken, code);
            new LoginResultHandler(this, this, getResources().getString(Strings.loggingIn)).startRequest(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(this, getPackageName());
        // When a session is already live, all view setup is skipped because the activity has
        // already finished.
        if (!redirectIfLoggedIn()) {
            getSupportActionBar().hide();
            setContentView(Layouts.login);

            hostChecker = (PortalInfoLoginHostCheckerView) findViewById(ViewIds.hostChecker);
            codeInput = (EditText) findViewById(ViewIds.codeInput);

            codeInput.setOnKeyListener(new EnterKeyListener(this));

            loginButton = (Button) findViewById(ViewIds.loginButton);
            statusText = (TextView) findViewById(ViewIds.statusText);

            statusText.setText(ThinSccApplication.getStatusText());

            hostChecker.setListener(this);

            // This watcher updates the button from the code field alone.
            codeInput.addTextChangedListener(new HostTextWatcher(this));

            loginButton.setOnClickListener(this);

            //Update status immediately
            hostChecker.updateStatus();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replaces the stored intent, so onResume reads the new link's data rather than the data
        // of the intent that first launched the activity.
        setIntent(newIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume skips the registration while a session is connected or reconnecting.
        if (connectivityReceiverRegistered) {
            unregisterReceiver(hostChecker.getConnectivityReceiver());
            connectivityReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!redirectIfLoggedIn()) {
            // Registered on every resume and removed in onPause, so the host checker receives
            // network changes only while this screen is in front.
            registerReceiver(hostChecker.getConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            connectivityReceiverRegistered = true;
            // A link is taken from the intent only when none is already pending.
            if (pendingUri == null) {
                pendingUri = getIntent().getData();
                // Taken once, so a later resume does not try the same link again.
                getIntent().setData(null);
                // The jump_session extra marks a PIN as pending on the application.
                if (getIntent().hasExtra("jump_session")) {
                    ((ThinSccApplication) getApplication()).setPinPending();
                }
            }
            AbstractScreenScraper scraper = ThinSccApplication.getSessionClient().getScraper();
            // While a projection scraper has no active capture, permission is requested and the
            // pending link waits for a later resume; onActivityResult handles the answer.
            if (((scraper instanceof ProjectionScraper)) && (((ProjectionScraper) scraper).isProjectionActive() == false)) {
                ((ProjectionScraper) scraper).requestProjectionPermission(this);
            } else if (pendingUri != null) {
                Uri automaticLoginUri = pendingUri;
                pendingUri = null;
                if (automaticLoginUri == null) {
                    Logger.error(this, "Failed to login automatically due to missing details.");
                } else {
                    Logger.error(this, "Automatically logging in to host " + automaticLoginUri.getHost());
                    String host = automaticLoginUri.getHost();

                    int port;
                    // A link without a port gives getPort a value of -1, so the port defaults to
                    // 443.
                    if (automaticLoginUri.getPort() > 0) {
                        port = automaticLoginUri.getPort();
                    } else {
                        port = 443;
                    }

                    String gskey = automaticLoginUri.getQueryParameter("gskey");

                    // A missing or empty gskey stops automatic login and shows an error dialog
                    // instead.
                    if ((gskey == null) || (gskey.length() == 0)) {
                        showErrorDialog(getResources().getString(Strings.missingSessionKey));
                    } else {
                        ConnectionSettings hostInfo = ThinSccApplication.getSessionClient().getPlatform().createConnector(host, port);
                        CheckRequest checkRequest = new CheckRequest(hostInfo);

                        // The task first checks the host with the CheckRequest, and its completion
                        // then issues the token login; hostinfo is the host:port text, such as
                        // host:443.
                        new AutoLoginTask(this, this, host + ":" + String.valueOf(port), host, port, gskey).execute(new CheckRequest[]{checkRequest});
                    }
                }
            }

            // These window flags let the screen show over the lock screen and turn the display on
            // whenever login is not redirected.
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Returns true after starting MainActivity and finishing this activity when the session client
     * is connected or reconnecting.
     */
    private boolean redirectIfLoggedIn() {
        boolean connected = ThinSccApplication.getSessionClient().isConnected();
        boolean reconnecting = ThinSccApplication.getSessionClient().isReconnecting();
        boolean redirected = false;
        if (connected || reconnecting) {
            openMainActivity();
            redirected = true;
        }
        return redirected;
    }

    /**
     * finish removes the login screen, so going back from the main activity doesn't land here.
     */
    final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
