package com.lantarex.thinclient.android.ui.common;

import android.os.Debug;

import com.lantarex.thinclient.CrashReporter;
import com.lantarex.utility.android.AndroidLogger;
import com.lantarex.utility.misc.Logger;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
  private Runnable preCrashAction;
  private Runnable postCrashAction;


  public final void setPreCrashAction(final Runnable action)
  {
    preCrashAction = action;
  }


  @Override
  public final void uncaughtException(final Thread thread, final Throwable exception)
  {
    // Remove this handler first so that an exception thrown while handling
    // cannot recurse into it
    Thread.setDefaultUncaughtExceptionHandler(null);

    // Convert stack trace to a string and log it.
    final String stack = Logger.stackTraceToString(exception);
    // Logging is skipped when no AndroidLogger is installed. Reporting below still happens.
    if (Logger.isInstalled())
    {
      AndroidLogger.getInstance().logError("CRASH_HANDLER", "Exception occurred in Thread "
          + thread.getName());
      AndroidLogger.getInstance().logError("CRASH_HANDLER", "Stack is " + stack);
    }

    // Execute the pre-crash action
    if (preCrashAction != null)
      preCrashAction.run();
    
    // Report the crash
    if (!Debug.isDebuggerConnected())
      CrashReporter.reportCrash(exception);

    // Execute the post-crash action
    if (postCrashAction != null)
      postCrashAction.run();
  }
}
