package com.lantarex.thinclient.android.listing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Provides a device listing to the session or service.
 */
@SuppressLint("DefaultLocale")
public final class SystemInfoProvider implements ListingSource
{
    /*
     * Placeholder values for fields that could not be read.
     */
    private static final String  UNKNOWN             = "Unknown";
    /**
     * Used where a field should show blank rather than "Unknown".
     */
    private static final String  NONE_EMPTY          = "";

    Application                  application;
    private Listing               report;
    private boolean              detailed;
    Bundle                       batteryExtras       = null;
    SignalStrength               signalStrength      = null;
    /**
     * Maps a section key to the Supplier that rebuilds that section. It is filled by getListing
     * and read by getValue.
     */
    private HashMap              providers           = new HashMap();

    private String translate(LocalizedStrings tString)
    {
        return tString.localize(this.application);
    }

/**
 * batteryExtras and signalStrength stay null until the first broadcast or callback arrives. Until
 * then the power section shows "Unknown" and the CDMA RSSI entry is omitted.
 */
public SystemInfoProvider(Application application)
    {
        super();

        this.application = application;

        // Setup receivers for some of the data.
        BatteryReceiver batteryReceiver = new BatteryReceiver(this);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery
        // state shortly after registering.
        this.application.registerReceiver(batteryReceiver, ifilter);

        SignalStrengthListener signalStrengthListener = new SignalStrengthListener(this);
        TelephonyManager tm = (TelephonyManager)this.application.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @SuppressLint("DefaultLocale")
    protected final ListingItem buildGeneralSection()
    {
        Map valuesHash = new HashMap();

        valuesHash.put("Build", "2.2");

        // If reading ANDROID_ID throws, the entry is left out of the map rather than given a
        // placeholder.
        try
        {
            String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            valuesHash.put("Android ID", androidId);
        }
        catch(Exception ex)
        {
        }

        valuesHash.put("Carrier", Build.BRAND);
        valuesHash.put("Device Manufacturer", Build.MANUFACTURER);
        valuesHash.put("Device Name", Build.MODEL + " (" + Build.DEVICE + ")");

        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(metrics);

        valuesHash.put("Device Screen", metrics.widthPixels + " x " + metrics.heightPixels + " @ " + metrics.xdpi + "dpi");

        // Get the uptime of the device.
        String    uptimeFormat        ="%%0%dd";
        // "%%0%dd" formatted with 2 yields "%02d", a zero-padded two-digit field.
        uptimeFormat         =String.format(uptimeFormat, 2);
        long      uptimeAll           =SystemClock.elapsedRealtime()/1000;   //uptime in s
        String    uptimeSec           =String.format(uptimeFormat, uptimeAll%60);
        String    uptimeMin           =String.format(uptimeFormat, uptimeAll%3600/60);
        // Hours do not wrap at 24 and can exceed two digits. 3725 s gives "01:02:05", 90000 s
        // gives "25:00:00" and 360000 s gives "100:00:00".
        String    uptimeHour          =String.format(uptimeFormat, uptimeAll/3600);
        String    deviceUptime        =uptimeHour+":"+uptimeMin+":"+uptimeSec;

        valuesHash.put("Uptime", deviceUptime);
        valuesHash.put("OS Version", Build.VERSION.RELEASE);

        return ListingItem.createList(1, "General", valuesHash);
    }

    /*
     * Responds to client side requests to take an action.
     *
     * For action processes: item is process name.
     * For action uninstall: item is the package name
     */
    @Override
    public final TextValue getSetting(String action, String item)
    {
        // Every branch below assigns a result, so the method never returns null. An empty
        // TextValue means success, and any text is an error message for the client.
        TextValue result = null;

        // Return if action is empty string
        if(action == null)
        {
            result = new TextValue("Missing action.");
        }
        else if(action.length() == 0)
        {
            result = new TextValue("Action is blank.");
        }
        // Return if item is empty string
        else if(item == null)
        {
            result = new TextValue("Missing item.");
        }
        else if(item.length() == 0)
        {
            result = new TextValue("Item is blank.");
        }
        // Kill a process on the device.
        else if(action.equals("kill"))
        {
            ActivityManager actManager = (ActivityManager)application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            if(actManager == null)
            {
                result = new TextValue("Unable to fetch Activity Manager.");
            }
            else
            {
                // This call reports nothing back, so success is judged by whether the process is
                // still listed afterwards.
                actManager.killBackgroundProcesses(item);

                // check application access
                PackageManager pm = application.getPackageManager();
                // Before LOLLIPOP, or with REAL_GET_TASKS granted, getRunningAppProcesses covers
                // other apps. Otherwise the toolbox ps output is parsed instead.
                int REAL_GET_TASKS = pm.checkPermission("android.permission.REAL_GET_TASKS", application.getPackageName());

                boolean killed = true;

                // Verify the process was killed.
                // Try to use Android APIs.
                if(REAL_GET_TASKS == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                {
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = actManager.getRunningAppProcesses();

                    for(ActivityManager.RunningAppProcessInfo process : runningProcesses)
                    {
                        // Matching here ignores case, unlike the exact match on the ps output
                        // below.
                        if(process.processName.equalsIgnoreCase(item))
                        {
                            // Notify the user if the process still exists.
                            result = new TextValue("The OS failed to kill the process.");
                            killed = false;
                            break;
                        }
                    }
                }
                else
                {
                    // Fall back to parsing the toolbox process list.
                    BufferedReader in = null;
                    Process process = null;

                    try
                    {
                        process = Runtime.getRuntime().exec("toolbox ps -P");
                        String line;
                        String[] values;

                        in = new BufferedReader(new InputStreamReader(process.getInputStream()));

                        while ((line = in.readLine()) != null)
                        {
                            // Fields are split on runs of spaces. Field 9 is compared as the
                            // process name, and lines with fewer than ten fields are skipped.
                            values = line.split(" +");
                            if (values.length > 9 && values[9].equals(item))
                            {
                                // Notify the user if the process still exists.
                                result = new TextValue("The OS failed to kill the process.");
                                killed = false;
                                break;
                            }
                        }

                    }
                    catch(IOException e)
                    {
                        // A read failure ends the scan with killed still true, so the kill is
                        // reported as done.
                        Logger.error(this, "Error getting process list.");
                    }
                    finally
                    {
                        try
                        {
                            in.close();
                            process.destroy();
                        }
                        catch(Exception e2)
                        {
                            Logger.error(this, "Error closing and destroying top process.");
                        }
                    }
                }

                // Make sure a result is not already set
                if(killed == true)
                {
                    result = new TextValue();
                }
            }
        }
        // Uninstall an application on the device.
        else if(action.equals("uninstall"))
        {
            // This only opens the system uninstall screen, so an empty result means the screen was
            // launched, not that the package is gone. FLAG_ACTIVITY_NEW_TASK is required because
            // the start comes from an Application context rather than an Activity.
            Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + item));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);

                result = new TextValue();
        }
        else
        {
            // Uknown action.
            result = new TextValue("Unknown action.");
        }

        // Return the result object.
        return result;
    }

    @Override
    public final Listing getListing(int version)
    {
        // Any version above 0 turns on detailed mode, which adds the ItemID and Actions columns
        // and the action items. The flag stays set for every later build until getListing runs
        // again.
        this.detailed = version > 0;

        Listing out = new Listing();

        ListingItem generalSection = this.buildGeneralSection();
        // Each supplier is stored under the key of the section it rebuilds. The same ListingItem
        // objects are shared between groups: general, power, radio, memory and storage sit in both
        // "Overview" and "csi_system_snapshot_full".
        this.providers.put(generalSection.key, new GeneralSectionSupplier(this));

        ListingItem powerSection = this.buildPowerSection();
        this.providers.put(powerSection.key, new PowerSectionSupplier(this));

        ListingItem radioSection = this.buildRadioSection();
        this.providers.put(radioSection.key, new RadioSectionSupplier(this));

        ListingItem memorySection = this.buildMemorySection();
        this.providers.put(memorySection.key, new MemorySectionSupplier(this));

        ListingItem storageSection = SystemInfoProvider.buildStorageSection();
        this.providers.put(storageSection.key, new StorageSectionSupplier(this));

        ListingItem appSection = this.buildAppSection();
        this.providers.put(appSection.key, new AppSectionSupplier(this));

        ListingItem processSection = this.buildProcessSection();
        this.providers.put(processSection.key, new ProcessSectionSupplier(this));

        ListingItem deviceSection = this.buildDeviceSection();
        this.providers.put(deviceSection.key, new DeviceSectionSupplier(this));

        ListingItem billingSection = this.buildBillingSection();
        this.providers.put(billingSection.key, new BillingSectionSupplier(this));

        Group fullSnapshot = new Group("Overview");
        fullSnapshot.addItems(generalSection, powerSection, radioSection, memorySection, storageSection);
        Group appsPkg = new Group("Applications");
        appsPkg.addItems(processSection, appSection);
        Group shortPkg = new Group("csi_system_snapshot");
        shortPkg.addItems(deviceSection, billingSection);
        Group detailedPkg = new Group("csi_system_snapshot_full");
        detailedPkg.addItems(generalSection, powerSection, radioSection, memorySection, storageSection, appSection);
        out.addPackages(fullSnapshot, appsPkg, shortPkg, detailedPkg);

        // Kept so that getValue can replace sections in it. getValue therefore needs getListing to
        // have run first.
        report = out;
        return out;
    }

    @Override
    public final String getValue(String key)
    {
        // The key must have exactly two dot-separated parts, so "a.b.c" or a key with no dot
        // throws IllegalArgumentException.
        String[] bitz = key.split("\\.");
        if(bitz.length != 2)
        {
            throw new IllegalArgumentException("listing sent to getData is malformed.");
        }

        String sectionName = bitz[0];
        String fieldName = bitz[1];
        // The second part is used as the provider key, so it must equal a section key stored by
        // getListing.
        Supplier supplier = (Supplier)this.providers.get(fieldName);
        // The section is rebuilt fresh and swapped into the report before the value is read, so
        // each call reflects the current device state.
        ListingItem relay = supplier.get();
        this.report.replaceSection(sectionName, relay);

        return this.report.getData(key);
    }

    protected static ListingItem buildStorageSection()
    {
        List table = new ArrayList();
        File[]  fs              = { Environment.getRootDirectory(), Environment.getExternalStorageDirectory(),
                                    Environment.getDataDirectory() };

        // Covers, in order, the system root, external storage and the data directory, one row
        // each.
        for (File f : fs) {
            List values = new ArrayList();
            values.add(f.getAbsolutePath());

            StatFs stat     = new StatFs(f.getAbsolutePath());
            long blockSize  = stat.getBlockSize();
            // blockSize is a long, so the product is computed in long. For example, 2,000,000
            // blocks of 4096 bytes give 8,192,000,000 bytes, which is beyond int range.
            long totalBytes = stat.getBlockCount() * blockSize;
            long freeBytes  = stat.getFreeBlocks() * blockSize;

            values.add(Long.toString(totalBytes));
            values.add(Long.toString(freeBytes));
            // The used percentage is truncated, so a total of 1000 with 250 free gives 75. A zero
            // total gives NaN, which the int cast turns into 0.
            values.add(Long.toString((int) (100.0 * (totalBytes - freeBytes) / totalBytes)));

            table.add(values);
        }

        // The formats line up one-to-one with the four header columns below.
        ColumnFormat[] formats = new ColumnFormat[4];
        formats[0] = null;
        formats[1] = ColumnFormat.BYTES;
        formats[2] = ColumnFormat.BYTES;
        formats[3] = ColumnFormat.PERCENT;

        Table t = new Table(new String[] { "Device", "Size", "Free", "Used" }, formats, table);
        return ListingItem.createTable(5, "Storage", t);
    }

    protected final ListingItem buildPowerSection()
    {
        Map valuesHash = new HashMap();
        String chargeLevel  = UNKNOWN;
        String batteryHealth = UNKNOWN;
        String batteryStatus = UNKNOWN;
        String batteryTech = UNKNOWN;
        String batteryTemp = UNKNOWN;
        String batteryVoltage = UNKNOWN;
        String powerSource = UNKNOWN;

        // Get the battery information.
        if(batteryExtras != null)
        {
            // A missing extra yields -1, which matches none of the constants below, so that field
            // keeps its "Unknown" value.
            int health = batteryExtras.getInt(BatteryManager.EXTRA_HEALTH, -1);
            int level = batteryExtras.getInt(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryExtras.getInt(BatteryManager.EXTRA_SCALE, -1);
            int status = batteryExtras.getInt(BatteryManager.EXTRA_STATUS, -1);
            int plugged = batteryExtras.getInt(BatteryManager.EXTRA_PLUGGED, -1);

            if(level >= 0 && scale > 0)
            {
                // Integer division truncates. Level 45 of scale 100 gives 45, and level 3 of scale
                // 4 gives 75.
                chargeLevel = Long.toString((level * 100) / scale);
            }

            // Figure out the health of the device.
            if(health == BatteryManager.BATTERY_HEALTH_DEAD)
            {
                batteryHealth = "Dead";
            }
            else if(health == BatteryManager.BATTERY_HEALTH_GOOD)
            {
                batteryHealth = "Good";
            }
            else if(health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
            {
                batteryHealth = "Overheated";
            }
            else if(health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)
            {
                batteryHealth = "Over-voltage";
            }
            else if(health == BatteryManager.BATTERY_HEALTH_UNKNOWN)
            {
                batteryHealth = "Unknown";
            }
            else if(health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
            {
                batteryHealth = "Unspecified Failure";
            }

            // Figure out the status of the device.
            if(status == BatteryManager.BATTERY_STATUS_CHARGING)
            {
                batteryStatus = "Charging";
            }
            else if(status == BatteryManager.BATTERY_STATUS_DISCHARGING)
            {
                batteryStatus = "Discharging";
            }
            else if(status == BatteryManager.BATTERY_STATUS_FULL)
            {
                batteryStatus = "Full";
            }
            else if(status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            {
                batteryStatus = "Not Charging";
            }
            else if(status == BatteryManager.BATTERY_STATUS_UNKNOWN)
            {
                batteryStatus = "Unknown";
            }

            // Figure out the technology.
            String technology = batteryExtras.getString(BatteryManager.EXTRA_TECHNOLOGY);
            // getString returns null when the extra is absent, which replaces the "Unknown"
            // placeholder with null.
            batteryTech = technology;

            // Figure out the temperature.
            int temperature = batteryExtras.getInt(BatteryManager.EXTRA_TEMPERATURE, -1);
            // The extra is in tenths of a degree, so 287 gives "28.7 C". A missing value gives
            // "-0.1 C".
            batteryTemp = Double.toString((double)temperature / 10) + " C";

            // Figure out the voltage.
            int voltage = batteryExtras.getInt(BatteryManager.EXTRA_VOLTAGE, -1);
            // The extra is in millivolts, so 4123 gives "4.123 V". A missing value gives "-0.001
            // V".
            batteryVoltage = Double.toString((double)voltage / 1000) + " V";

            // Figure out the power source.
            if(plugged == 0)
            {
                powerSource = "On Battery";
            }
            else if(plugged == BatteryManager.BATTERY_PLUGGED_AC)
            {
                powerSource = "On AC Power";
            }
            else if(plugged == BatteryManager.BATTERY_PLUGGED_USB)
            {
                powerSource = "On USB Power";
            }
            else
            {
                powerSource = UNKNOWN;
            }
        }

        valuesHash.put("Battery Charge", chargeLevel);
        valuesHash.put("Battery Health", batteryHealth);
        valuesHash.put("Battery Status", batteryStatus);
        valuesHash.put("Battery Technology", batteryTech);
        valuesHash.put("Battery Temperature", batteryTemp);
        valuesHash.put("Battery Voltage", batteryVoltage);
        valuesHash.put("Power Source", powerSource);

        return ListingItem.createList(2, "Power", valuesHash);
    }

    protected final ListingItem buildRadioSection()
    {
        Map valuesHash = new HashMap();
        String deviceSubscriberID = NONE_EMPTY;
        String phoneType = null;
        String phoneNumber = NONE_EMPTY;
        String networkOperator  = NONE_EMPTY;
        String networkOpCode    = NONE_EMPTY;
        String networkType = NONE_EMPTY;
        TelephonyManager tm = (TelephonyManager)application.getSystemService(Context.TELEPHONY_SERVICE);

        // getLine1Number may return null, and the map then holds null for "Phone Number".
        phoneNumber = tm.getLine1Number();
        int phoneTypeId = tm.getPhoneType();
        // The device ID is only read for GSM and CDMA phones.
        switch(phoneTypeId)
        {
            // Values 0, 1 and 2 are the none, GSM and CDMA phone types. Any other type leaves
            // phoneType null, so "Phone Type" is omitted below.
            case  0: phoneType = "None"; break;
            case  1: phoneType = "GSM";  deviceSubscriberID = tm.getDeviceId(); break;
            case  2: phoneType = "CDMA"; deviceSubscriberID = tm.getDeviceId(); break;
            default: break;
        }
        networkOperator = tm.getNetworkOperatorName();
        networkOpCode = tm.getNetworkOperator();

        // Types not listed here leave the field blank. Only NETWORK_TYPE_UNKNOWN shows "Unknown".
        switch(tm.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = "HSPDA";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "EVDO r0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = "EVDO rA";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkType = UNKNOWN;
                break;
            default:
                break;
        }

        valuesHash.put("Phone Number", phoneNumber);

        if(phoneType != null)
        {
            valuesHash.put("Phone Type", phoneType);
        }

        if(phoneTypeId == TelephonyManager.PHONE_TYPE_GSM)
        {
            valuesHash.put("GSM IMEI", deviceSubscriberID);
        }

        if(phoneTypeId == TelephonyManager.PHONE_TYPE_CDMA)
        {
            valuesHash.put("CDMA MEID/ESN", deviceSubscriberID);

            if(signalStrength != null)
            {
                // Added only for CDMA phones, and only once a signal-strength callback has
                // arrived.
                valuesHash.put("CDMA RSSI (dBm)", Integer.toString(signalStrength.getCdmaDbm()));
            }
        }

        valuesHash.put("Network Operator", networkOperator);
        valuesHash.put("Network Operator Code", networkOpCode);
        valuesHash.put("Network Type", networkType);

        return ListingItem.createList(3, "Radio", valuesHash);
    }

    protected final ListingItem buildMemorySection()
    {
        Map valuesHash = new HashMap();
        ActivityManager actManager = (ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        actManager.getMemoryInfo(memInfo);

        // Only availMem is reported, as a raw byte count.
        valuesHash.put("Free Bytes", Long.toString(memInfo.availMem));

        return ListingItem.createList(4, "Memory", valuesHash);
    }

    protected final ListingItem buildDeviceSection()
    {
        Map valuesHash = new HashMap();

        valuesHash.put("Device Name", Build.MODEL + " (" + Build.DEVICE + ")");

        try
        {
            String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            valuesHash.put("Android ID", androidId);
        }
        catch(Exception ex)
        {
        }

        valuesHash.put("Version OS", Build.VERSION.RELEASE);

        // Section ids restart at 1 within each group, so 1 here does not clash with the general
        // section.
        return ListingItem.createList(1, "Device Info", valuesHash);
    }

    protected final ListingItem buildBillingSection()
    {
        Map valuesHash = new HashMap();
        TelephonyManager tm = (TelephonyManager)application.getSystemService(Context.TELEPHONY_SERVICE);

        valuesHash.put("Phone Number", tm.getLine1Number());
        // The device ID is listed under "Network ID".
        valuesHash.put("Network ID", tm.getDeviceId());

        return ListingItem.createList(2, "Billing Identifiers", valuesHash);
    }

    protected final ListingItem buildProcessSection()
    {
        PackageManager pManager = application.getPackageManager();
        ActivityManager aManager = (ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
        List<List<Object>> table = new ArrayList<List<Object>>();
        // Get a list of running processes.
        List<RunningAppProcessInfo> procs = aManager.getRunningAppProcesses();

        // Try to get full procress list (needs permissions)
        int REAL_GET_TASKS =  pManager.checkPermission("android.permission.REAL_GET_TASKS", application.getPackageName());

        // Both branches build rows of the same shape: Name, Package, UserID and State, plus ItemID
        // and Actions when detailed. UserID is the uid as a string here, while the ps branch adds
        // an Integer uid or the user name.
        if(REAL_GET_TASKS == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            Logger.info(this, "Using priviledged process list.");

            for(RunningAppProcessInfo process : procs)
            {
                List<Object> row = new ArrayList<Object>();
                ApplicationInfo pInfo;

                // Get the friendly name
                try
                {
                    // The process name is looked up as a package name. A process whose name is not
                    // also a package name gets an empty Name cell.
                    pInfo = pManager.getApplicationInfo(process.processName, 0);

                    row.add(pManager.getApplicationLabel(pInfo).toString());
                }
                catch(Exception e)
                {
                    row.add(NONE_EMPTY);
                }

                // Get the package name.
                row.add(process.processName);

                // Get the UID.
                row.add(Integer.toString(process.uid));

                // Get the process state.
                String string = NONE_EMPTY;

                // Importance values other than these five leave the State cell blank.
                switch(process.importance)
                {
                case RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                    string = "Foreground";
                    break;
                case RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                    string = "Visible";
                    break;
                case RunningAppProcessInfo.IMPORTANCE_SERVICE:
                    string = "Service";
                    break;
                case RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
                    string = "Background";
                    break;
                case RunningAppProcessInfo.IMPORTANCE_EMPTY:
                    string = "Empty";
                    break;
                }

                row.add(string);

                if(this.detailed)
                {
                    row.add(String.valueOf(process.processName));

                    ArrayList<String> actionsCollection = new ArrayList<String>();
                    // Only background rows offer the kill action.
                    if(process.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                    {
                        actionsCollection.add("kill");
                    }

                    row.add(KeyValueCodec.formatList(actionsCollection));
                }

                // Add the row to the table.
                table.add(row);
            }
       }
       else
       {
           Logger.info(this, "Using limited process list.");

           BufferedReader  in          = null;
           Process         process     = null;

           // Only app users are listed; the user name format depends on the OS version.
           String PIDPREFIX = "app_\\d+";
           // Before JELLY_BEAN_MR1 the pattern matches users like "app_42"; from JELLY_BEAN_MR1 on
           // it matches users like "u0_a42".
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                PIDPREFIX = "u\\d+_a\\d+";
           }

           try
           {
               process = Runtime.getRuntime().exec("toolbox ps -P");
               String line;

               in = new BufferedReader(new InputStreamReader(process.getInputStream()));

               while ((line = in.readLine()) != null)
               {
                   List<Object> row = new ArrayList<Object>();
                   String[] values = line.split(" +");

                   // The header line and system users fail the pattern and are skipped before
                   // field 9 is read. The ps process itself is excluded by name.
                   if (values[0].matches(PIDPREFIX) && !values[9].equals("toolbox"))
                   {
                       ApplicationInfo pAppInfo = null;

                       // Get the friendly name
                       try
                       {
                           pAppInfo = pManager.getApplicationInfo(values[9], 0);

                           // Put the label in the columns
                           row.add(pAppInfo.loadLabel(pManager));
                       }
                       catch(PackageManager.NameNotFoundException e)
                       {
                           row.add(NONE_EMPTY);
                       }

                       // Put the path in the columns
                       row.add(values[9]);

                       // values[0] is a user i.e. app_10 or u0_a9.
                       if(pAppInfo == null)
                       {
                           row.add(values[0]);
                       }
                       else
                       {
                           // Known packages report their uid as an Integer in place of the user
                           // name.
                           row.add(pAppInfo.uid);
                       }

                       // Field 5 holds "fg" or "bg". Anything else leaves State blank and offers
                       // no kill action.
                       if(values[5].equals("fg"))
                       {
                         row.add("Foreground");
                       }
                       else if(values[5].equals("bg"))
                       {
                           row.add("Background");
                       }
                       else
                       {
                           row.add(NONE_EMPTY);
                       }

                       if(this.detailed)
                       {
                           row.add(values[9]);

                           ArrayList<String> actionsCollection = new ArrayList<String>();
                           if(values[5].equals("bg"))
                           {
                               actionsCollection.add("kill");
                           }

                           row.add(KeyValueCodec.formatList(actionsCollection));
                       }

                       // Add the row to the table.
                       table.add(row);
                   }
               }
           }
           catch(IOException e)
           {
               Logger.error(this, "Error getting process list.");
           }
           finally
           {
               try
               {
                   in.close();
                   process.destroy();
               }
               catch(Exception e2)
               {
                   Logger.error(this, "Error closing and destroying top process.");
               }
           }
       }

        // Create the formats array or null.
        ColumnFormat[] formats = null;
        // Formats, headers and the rows built above must agree in count and order, so adding a
        // column means changing all three.
        if(this.detailed)
        {
            formats = new ColumnFormat[6];
            formats[0] = null;
            formats[1] = null;
            formats[2] = null;
            formats[3] = null;
            formats[4] = ColumnFormat.ITEMID;
            formats[5] = ColumnFormat.ACTIONS;
        }
        else
        {
            formats = new ColumnFormat[4];
            formats[0] = null;
            formats[1] = null;
            formats[2] = null;
            formats[3] = null;
        }

        // Create the Table object.
        Table t = null;
        if(this.detailed)
        {
            t = new Table(new String[] { "Name", "Package", "UserID", "State", "ItemID", "Actions" }, formats, table);
        }
        else
        {
            t = new Table(new String[] { "Name", "Package", "UserID", "State" }, formats, table);
        }

        // Create the new TableItem list item.
        ListingItem processListingItem = ListingItem.createTable(1, "Process List", t);

        // Add the action item.
        if(this.detailed)
        {
            // The "kill" action name here must match the action handled by getSetting.
            processListingItem.subItems.add(new ActionItem(
                    translate(LocalizedStrings.KILL_PROCESS_LABEL),
                    translate(LocalizedStrings.KILL_PROCESS_LABEL),
                    translate(LocalizedStrings.KILL_PROCESS_DESC),
                    translate(LocalizedStrings.KILL_PROCESS_CONFIRM),
                    DeviceAction.PROCESS_KILL,
                    "kill"));
        }

        return processListingItem;
    }

    protected final ListingItem buildAppSection()
    {
        // Get an array of all the packages.
        ArrayList<List<Object>> table = new ArrayList<List<Object>>();
        PackageManager pManager = application.getPackageManager();
        // GET_PERMISSIONS fills PackageInfo.requestedPermissions, the permissions the package asks
        // for.
        int flags = PackageManager.GET_RECEIVERS | PackageManager.GET_INTENT_FILTERS
                | PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS;
        List<PackageInfo> apps  = pManager.getInstalledPackages(flags);

        PackageInfo         appInfo;

        for(int i = 0; i < apps.size(); i++) {
            List<Object> row = new ArrayList<Object>();
            appInfo = apps.get(i);

            if(appInfo.packageName != null)
            {
                // Get the name of the application.

                try
                {
                    // Any exception while loading the label, including a failed cast of a
                    // non-String label, falls back to the package name.
                    row.add((String)appInfo.applicationInfo.loadLabel(pManager));
                }
                catch(Exception ex)
                {
                    Logger.warning(this, "Unable to load label for " + appInfo.packageName);

                    // Use the package as the name for the application.
                    row.add(appInfo.packageName);
                }

                // Get package name.
                row.add(appInfo.packageName);

                // Get version name
                row.add(appInfo.versionName);

                // Make sure requested permissions is set to an array
                if(appInfo.requestedPermissions == null)
                {
                    // Replaces a null array on the PackageInfo itself so the loop below can run
                    // over it.
                    appInfo.requestedPermissions = new String[] { };
                }

                // Check whether the package requests RECEIVE_BOOT_COMPLETED.
                boolean isPrivileged = false;
                for(int permIndex = 0; permIndex < appInfo.requestedPermissions.length; permIndex++) {
                    if(appInfo.requestedPermissions[permIndex].equals(Manifest.permission.RECEIVE_BOOT_COMPLETED) )
                    {
                        isPrivileged = true;
                        break;
                    }
                }
                // A package without the entry shows blank rather than "No".
                String isPrivilegedString = isPrivileged ? "Yes" : NONE_EMPTY;
                row.add(isPrivilegedString);

                // Add the sub items.
                if(this.detailed)
                {
                    row.add(String.valueOf(appInfo.packageName));

                    ArrayList<String> actionsCollection = new ArrayList<String>();
                    actionsCollection.add("uninstall");

                    row.add(KeyValueCodec.formatList(actionsCollection));
                }

                // Add the row to the table.
                table.add(row);
            }
        }

        // Create the formats array or null.
        ColumnFormat[] formats = null;
        if(this.detailed)
        {
            formats = new ColumnFormat[6];
            formats[0] = null;
            formats[1] = null;
            formats[2] = null;
            formats[3] = ColumnFormat.TRANSLATABLE;
            formats[4] = ColumnFormat.ITEMID;
            formats[5] = ColumnFormat.ACTIONS;
        }
        else
        {
            formats = new ColumnFormat[4];
            formats[0] = null;
            formats[1] = null;
            formats[2] = null;
            formats[3] = ColumnFormat.TRANSLATABLE;
        }

        // Create the Table object.
        Table   t    = null;
        if(this.detailed)
        {
            t = new Table(new String[] { "Name", "Package", "Version", "Run at Startup", "ItemID", "Actions" }, formats, table);
        }
        else
        {
            t = new Table(new String[] { "Name", "Package", "Version", "Run at Startup" }, formats, table);
        }

        // Create the new TableItem list item.
        ListingItem appListingItem = ListingItem.createTable(2, "Installed Applications", t);

        // Add the action item.
        if(this.detailed)
        {
            // The "uninstall" action name here must match the action handled by getSetting.
            appListingItem.subItems.add(new ActionItem(
                    translate(LocalizedStrings.UNINSTALL_APP_LABEL),
                    translate(LocalizedStrings.UNINSTALL_APP_LABEL),
                    translate(LocalizedStrings.UNINSTALL_APP_DESC),
                    translate(LocalizedStrings.UNINSTALL_APP_CONFIRM),
                    DeviceAction.PROGRAM_UNINSTALL,
                    "uninstall"));
        }

        return appListingItem;
    }
}
