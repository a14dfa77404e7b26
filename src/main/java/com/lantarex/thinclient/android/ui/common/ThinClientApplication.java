/*
 * Holds process-wide state for the app in static fields: the logger, the one application instance,
 * the session, and access to the default shared preferences. onCreate sets the UI event dispatcher
 * and the gesture provider, stores the instance and then calls initialize. initialize installs a
 * logger if none exists, sets up crash reporting when no debugger is attached, creates the session
 * once through the subclass's createSession, and registers for preference changes. Changed
 * preference keys are then reposted to preferenceListeners. The static helpers read instance, so
 * they work only after onCreate has run.
 */
package com.lantarex.thinclient.android.ui.common;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lantarex.thinclient.CrashDumpSubmitter;
import com.lantarex.thinclient.CrashReporter;
import com.lantarex.thinclient.ThinClient;
import com.lantarex.thinclient.android.connection.DeviceInfo;
import com.lantarex.utility.android.AndroidLogger;
import com.lantarex.utility.android.GestureConfigProvider;
import com.lantarex.utility.android.ui.UiDelegator;
import com.lantarex.utility.events.EventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.ProviderBase;

import java.io.File;

/**
 * Abstract global application class which holds the static state shared by a
 * {@link ThinClient}-based application: logger, session, preferences and crash reporting.
 *
 * <p>The session is created through {@link #createSession(DeviceInfo)}, which extending
 * classes implement.</p>
 */
public abstract class ThinClientApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener
{
  public static Logger logger = null;
  static ThinClientApplication instance = null;
  private static ThinClient session = null;

  /**
   * Receives the key of each changed shared preference, posted from onSharedPreferenceChanged.
   */
  public OneArgEventBus preferenceListeners = new OneArgEventBus();




  public static String getPreference(final String key)
  {
    // A missing key reads as an empty string, which is also what a key removed by setPreference
    // reads as.
    return getPrefs().getString(key, "");
  }

  public static void hideKeyboard(final View view)
  {
    if (view != null)
    {
      final InputMethodManager imm = (InputMethodManager) instance.getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public static void setPreference(final String key, final String value)
  {
    final SharedPreferences.Editor edit = getPrefs().edit();

    // An empty value removes the key instead of storing it, so it reads back as empty through
    // getPreference. The value must be non-null. commit writes synchronously.
    if (value.length() != 0)
      edit.putString(key, value);
    else
      edit.remove(key);

    edit.commit();
  }

  public static String getVersionName()
  {
    String versionName;
    try
    {
      // If the package lookup fails, the error is logged and a fixed placeholder text is returned
      // instead of throwing.
      versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      logger.logError(instance, "Unable to find version information!");
      versionName = "INVALID VERSION!";
    }

    return versionName;
  }

  public static ThinClientApplication getInstance()
  {
    return instance;
  }

  public static ThinClient getSession()
  {
    return session;
  }

  public static void toggleKeyboard()
  {
    final InputMethodManager imm = (InputMethodManager) instance.getSystemService(INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(0, 0);
  }





  /**
   * Called from initialize only while session is still null; its result becomes the shared
   * session.
   */
  protected abstract ThinClient createSession(DeviceInfo device);

  /**
   * Supplies the NSProduct crash report field.
   */
  protected abstract String getProductName();

  /**
   * Run by the ShutdownTask pre-crash action, after a connected session has been disconnected.
   */
  protected abstract void onShutdown();








  private static synchronized void initialize()
  {
    // Set up the logger only if no instance has been installed yet.
    if (!Logger.isInstalled())
    {
      Logger.setInstance(new AndroidLogger());
      logger = Logger.getInstance();
    }

    // Only install the crash handler if the debugger isn't active.
    if (!Debug.isDebuggerConnected())
      initCrashReporting();

    // Later calls keep the existing session; only the first call creates one.
    if (session == null)
    {
      final DeviceInfo deviceInfo = new DeviceInfo(instance.getApplicationContext());
      session = instance.createSession(deviceInfo);
    }

    getPrefs().registerOnSharedPreferenceChangeListener(instance);
  }


  private static synchronized void initCrashReporting()
  {
    CrashReporter.addField("OS", "Android " + Build.MODEL + " (" + Build.VERSION.RELEASE + ")");
    CrashReporter.addField("NSPlatform", "Android");
    CrashReporter.addField("NSProduct", instance.getProductName());
    CrashReporter.addField("NSProductVersion", getVersionName());

    // Register crash handlers
    final CrashHandler handler = new CrashHandler();
    // Before the crash is reported, ShutdownTask disconnects a connected session and calls
    // onShutdown.
    handler.setPreCrashAction(new ShutdownTask());
    Thread.setDefaultUncaughtExceptionHandler(handler);

    // Pick a writable directory for crashdumps and start the submitter on it
    File crashdumpDir = instance.getApplicationContext().getFilesDir();
    // External storage is tried only when the internal files dir is null and the write permission
    // is granted; if neither gives a dir, crash dumps stay off.
    if (crashdumpDir == null &&
        instance.getPackageManager().
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, instance
                .getPackageName()) == PackageManager.PERMISSION_GRANTED)
    {
      crashdumpDir = instance.getApplicationContext().getExternalFilesDir("crashes");
    }

    if (crashdumpDir == null)
      Logger.getInstance().logError(instance, "No writable storage is available for crashdumps, so crashdumps are disabled.");
    else
    {
      // The reporter and the submitter started here are given the same directory.
      CrashReporter.setCrashdumpDir(crashdumpDir);
      new CrashDumpSubmitter(crashdumpDir).start();
    }
  }


  private static synchronized SharedPreferences getPrefs()
  {
    return PreferenceManager.getDefaultSharedPreferences(instance);
  }



  /*
   * ==============================================================================
   * Life-cycle callbacks and supporting logic
   * ==============================================================================
   */







  @Override
  public void onCreate()
  {
    super.onCreate();
    EventBus.setDefaultDispatcher(new UiDelegator());
    ProviderBase.setProvider(new GestureConfigProvider(this));
    // instance must be set before initialize, which uses it to create the session, read
    // preferences and fill the crash fields.
    instance = this;
    initialize();
  }




  @Override
  public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                        final String key)
  {
    preferenceListeners.post(key);
  }






}
