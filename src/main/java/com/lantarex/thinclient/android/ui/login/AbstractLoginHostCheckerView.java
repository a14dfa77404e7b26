/*
 * Login form widget that validates a typed host and runs an asynchronous check on it, showing the
 * result through an icon, a status text, a progress bar and a check button. Typing or clicking
 * runs checkHost, which resets state, parses the text into a HostEndpoint and hands a CheckRequest
 * to the subclass's startHostCheck. The subclass's task later reports back through onHostError or
 * onHostUnreachable. Each of these sets the two state fields, redraws via updateStatus and
 * notifies the optional HostCheckerListener.
 */
package com.lantarex.thinclient.android.ui.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantarex.thinclient.android.connection.ApplianceSocketFactory;
import com.lantarex.thinclient.android.ui.ChatIconIds;
import com.lantarex.thinclient.android.ui.LayoutIds;
import com.lantarex.thinclient.android.ui.ViewIds;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.appliance.ErrorType;
import com.lantarex.thinclient.appliance.ThinClientException;
import com.lantarex.thinclient.locale.MessageContext;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractLoginHostCheckerView extends LinearLayout
{
  //Components
  EditText hostInput = null;
  private TextView statusText = null;
  private ImageView statusIcon = null;
  private ProgressBar progressBar = null;
  private ImageButton checkButton = null;

  //State
  private ThinClientException hostError = null;
  private HostCheckerListener listener = null;
  /**
   * Set by onHostUnreachable and cleared by onHostError and checkHost; together with hostError it
   * picks which updateStatus state is shown.
   */
  private boolean unreachable = false;




  public AbstractLoginHostCheckerView(final Context context)
  {
    super(context);
    initViews();
  }


  public AbstractLoginHostCheckerView(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
    initViews();
  }


  @SuppressLint("NewApi")
  public AbstractLoginHostCheckerView(final Context context, final AttributeSet attrs,
                                      final int defStyle)
  {
    super(context, attrs, defStyle);
    initViews();
  }




  private void initViews()
  {
    final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutIds.hostCheckerView, this, true);

    // Capture references to views
    hostInput = (EditText)findViewById(ViewIds.hostInput);
    statusIcon = (ImageView)findViewById(ViewIds.statusIcon);
    progressBar = (ProgressBar)findViewById(ViewIds.progressBar);
    checkButton = (ImageButton)findViewById(ViewIds.checkButton);
    statusText = (TextView)findViewById(ViewIds.statusText);

    // Register UI listeners
    hostInput.addTextChangedListener(new HostTextWatcher(this));
    // The listeners are registered before the saved hostname is restored below. Restoring a
    // non-empty name therefore fires the text watcher and starts a check while the view is still
    // being constructed.
    checkButton.setOnClickListener(new HostCheckClickListener(this));

    // Retrieve information about the last session
    hostInput.setText(ThinClientApplication.getPreference("S_saved_hostname"));
  }





  public final HostEndpoint parseHost(final String host)
  {
    HostEndpoint result = null;

    try
    {
      new URL(host);
      onHostError(new ThinClientException(ErrorType.NO_PROTOCOL_HANDLERS));
    }
    catch (final MalformedURLException e)
    {
      try
      {
        result = new HostEndpoint(this, "http://" + host);
      }
      catch (final IllegalArgumentException e1)
      {
        result = null;
      }
    }

    return result;
  }



  protected abstract void clearCheckTask();






  public final void setListener(final HostCheckerListener listener)
  {
    this.listener = listener;
  }



  /**
   * Records the error, clears the unreachable flag and redraws, showing the error icon and the
   * error type's localized message. The listener is told afterwards.
   */
  protected final void onHostError(final ThinClientException error)
  {
    unreachable = false;
    hostError = error;
    updateStatus();

    if (listener != null)
      listener.onHostError();
  }

  protected abstract void startHostCheck(final String host, final CheckRequest request);

  protected abstract void cancelCheck();




  public final EditText getHostInput()
  {
    return hostInput;
  }





  /**
   * Shows one of four states. Empty text and no-error both show the ok icon with no button.
   * Unreachable shows the checked icon with the check button. An error shows the error icon and
   * red text. The error branch needs a non-null session.
   */
  public final void updateStatus()
  {
    // The progress bar is hidden in every state, so each task result ending in onHostError or
    // onHostUnreachable also removes it.
    progressBar.setVisibility(View.GONE);
    checkButton.setVisibility(View.VISIBLE);
    if (hostInput.getText().toString().length() == 0)
    {
      statusText.setVisibility(View.INVISIBLE);
      checkButton.setVisibility(View.GONE);
      statusIcon.setImageResource(ChatIconIds.statusOkIcon);
    }
    else if (hostError == null && !unreachable)
    {
      statusText.setVisibility(View.INVISIBLE);
      checkButton.setVisibility(View.GONE);
      statusIcon.setImageResource(ChatIconIds.statusOkIcon);
    }
    else if (hostError == null && unreachable)
    {
      statusIcon.setImageResource(ChatIconIds.statusCheckedIcon);
      statusText.setVisibility(View.INVISIBLE);
    }
    else
    {
      statusIcon.setImageResource(ChatIconIds.statusErrorIcon);
      statusText.setVisibility(View.VISIBLE);
      final MessageContext messageContext = ThinClientApplication.getSession().getPlatform().getMessageContext();
      final String message = hostError.getType().getMessage(messageContext);
      statusText.setText(message);
      statusText.setTextColor(Color.RED);
    }
  }







  /**
   * Reruns the check for the current text from a clean state. Before any new task starts, the
   * pending task is cancelled and dropped, the error is cleared, the view is redrawn and the
   * listener is told of the reset. Cancelling first stops a stale task, which tests isCancelled,
   * from reporting on old text.
   */
  public final void checkHost()
  {
    final String host = hostInput.getText().toString();

    cancelCheck();
    unreachable = false;

    // Reset known host data
    cancelCheck();
    clearCheckTask();
    hostError = null;

    // Reset UI state and inform listener of reset
    updateStatus();
    if (listener != null)
      listener.onCheckReset();

    if (host.trim().length() == 0)
    {
      // Clear status and return.
      updateStatus();
    }
    else
    {
      // Verify that the host is a valid URL
      final HostEndpoint endpoint = parseHost(host);
      // parseHost returns null for any text it cannot turn into an endpoint, and that case is
      // reported as INVALID_HOST.
      if (endpoint == null)
      {
        // Parsing failed, so the host is invalid.
        onHostError(new ThinClientException(ErrorType.INVALID_HOST));
      }
      else
      {
        final ApplianceSocketFactory socketFactory = new ApplianceSocketFactory(endpoint.host, endpoint.port, getContext());
        // Shown after updateStatus above, which hides it; it stays until the task's result calls
        // onHostError or onHostUnreachable.
        progressBar.setVisibility(View.VISIBLE);
        startHostCheck(host, new CheckRequest(socketFactory));
      }
    }
  }






  public final BroadcastReceiver getConnectivityReceiver()
  {
    return connectivityReceiver;
  }

  private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);






  /**
   * Called by the subclass tasks when the check yields a result. It clears any error and sets the
   * flag, so updateStatus shows the checked icon with the check button visible.
   */
  protected final void onHostUnreachable()
  {
    unreachable = true;
    hostError = null;
    updateStatus();

    if (listener != null)
      listener.onHostUnreachable();
  }
}
