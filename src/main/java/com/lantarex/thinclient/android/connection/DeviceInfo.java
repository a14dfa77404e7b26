/*
 * Android implementation of Platform that answers device questions for the shared client code:
 * connectors and sockets through ApplianceSocketFactory, client details through AndroidClientInfo,
 * OS and model from Build, and a logger. Several answers fall through a chain of sources: the
 * hostname tries a reflected Build property, then the getprop command, then a local network
 * address, then an empty string; the user name tries the profile display name, then the first
 * account of one type, then the phone number, then a text for the SIM state. getMessageContext
 * maps the default locale to a message language.
 */
package com.lantarex.thinclient.android.connection;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.lantarex.thinclient.ClientInfo;
import com.lantarex.thinclient.Platform;
import com.lantarex.thinclient.appliance.ConnectionSettings;
import com.lantarex.thinclient.locale.MessageContext;
import com.lantarex.utility.android.AndroidLogger;
import com.lantarex.utility.misc.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

public final class DeviceInfo extends Platform {
    
    Context context = null;
    /**
     * Returned by getLogger() and used for the locale messages; other methods here log through the
     * static Logger.
     */
    AndroidLogger logger = new AndroidLogger();

    public DeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public final ConnectionSettings createConnector(String address, int port) {
        // Each call builds a new connector, and with it a new SSL session cache.
        return new ApplianceSocketFactory(address, port, this.context);
    }

    @Override
    public final Logger getLogger() {
        return this.logger;
    }

	@Override
	public final ClientInfo getClientInfo() {
	    return new AndroidClientInfo(context);
    }

	@Override
	public final Socket connect(String host, int port) throws IOException {
		// Opens through a fresh connector, so no connector state is kept between calls.
		return createConnector(host, port).connect();
	}
	
	@Override
	public final String getOsDescription() {
		// With release 4.4 and model X this gives "Android 4.4 (X)".
		return "Android " + Build.VERSION.RELEASE + " (" + android.os.Build.MODEL + ")";
	}

    @Override
    public final String getOsName() {
        return "Android";
    }

    @Override
    public final String getOsVersion() {
    	return Build.VERSION.RELEASE;
    }

    @Override
    public final String getModel() {
        return Build.MODEL;
    }

    @Override
    public final String getComputerName() {
        // Same value as getDeviceName(), that is "android-" followed by the model.
        return getDeviceName();
    }

    /**
     * Nothing is drawn over the shared screen.
     */
    @Override
    public final String getNstvOverlay() {
        return "0";
    }

	@Override
	public final String getPhoneNumber() {
		TelephonyManager tMgr =(TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns what the telephony service reports, which can be null or empty.
		return tMgr.getLine1Number();
	}

	@Override
	public final String getHostname() {
		String retval = null;
		
		// Each later source is asked only when the earlier one gave null, so the empty string
		// comes back only when all three fail.
		retval = getHostnameFromBuildProp();
		if (retval == null) {
		    retval = getHostnameFromGetprop();
		    
		    if (retval == null) {
		        retval = findLocalAddress();
		        
		        if (retval == null) {
		            retval = "";
		        }
		    }
		}
		
		return retval;
	}
	
	private String getHostnameFromBuildProp() {
	    String retval = null;
	    
	    try {
            // Build's non-public static getString is looked up by reflection and called with a
            // null receiver; any failure is logged and leaves null.
            Method getHostname = Build.class.getDeclaredMethod("getString", String.class);
            getHostname.setAccessible(true);
            retval = getHostname.invoke(null, "net.hostname").toString();
            // An unset property reads as "unknown", which is no hostname.
            if ("unknown".equals(retval)) {
                retval = null;
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
	    
	    return retval;
	}
	
	private String getHostnameFromGetprop() {
        String retval = null;
        BufferedReader stdInput = null;
        Process process = null;
        try {
            // Runs the getprop tool and reads only its first output line; trimming and collapsing
            // runs of spaces turns "  my  host " into "my host".
            process = Runtime.getRuntime().exec("getprop net.hostname");
            stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            retval = stdInput.readLine().trim().replaceAll(" +", " ");
            // An unset property prints an empty line, which is no hostname.
            if (retval.length() == 0) {
                retval = null;
            }
        } catch (IOException e) {
            Logger.error(this, "Error getting hostname property.");
        } finally {
            // Closes the reader and destroys the process on every path so no child process is left
            // running.
            try {
                if (stdInput != null) {
                    stdInput.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e1) {
                Logger.error(this, "Error closing and destroying getprop process.");
            }
        }
        
        return retval;
	}
	
	private String findLocalAddress() {
	    String retval = null;

        try {
            // Scans every address of every interface; a later match overwrites an earlier one, so
            // the last qualifying address wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inet : Collections.list(ni.getInetAddresses())) {
                    if (!inet.isLoopbackAddress() && 
                        !inet.getCanonicalHostName().equals(inet.getHostAddress())) {
                        retval = inet.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error(this, e);
        }
        
        return retval;
	}

    @Override
    public final String getDeviceName() {
        return "android-" + Build.MODEL;
    }

    @Override
    @SuppressLint("NewApi")
    public final String getUserName() {
        String retval = "";
        
        //Try the owner's profile name first.
        Cursor cur = this.context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
        // The cursor is closed on both branches before falling back to the next source.
        if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
            retval = cur.getString(cur.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME));
            cur.close();
            // A profile with an empty or null display name falls through to the account check.
            if (retval != null && retval.length() > 0) {
                return retval;
            }
        } else if (cur != null) {
            cur.close();
        }
        
        // Accounts are consulted only at API level 14 or later, and then the first account of the
        // type is returned.
        if (Build.VERSION.SDK_INT >= 14) {
            AccountManager am = AccountManager.get(this.context);            
            Account[] accounts = am.getAccountsByType("com.google");
            if (accounts.length > 0) {
                retval = accounts[0].name;
                return retval;
            } 
        }

        TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE); 
        retval = tm.getLine1Number();
        // The phone number is used when non-empty; otherwise the SIM state picks a fixed text, so
        // SIM_STATE_ABSENT gives "Android Device".
        if (retval == null || retval.length() == 0)
        {
            switch (tm.getSimState()) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    retval = "SIM Unknown";
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    retval = "Android Device";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    retval = "SIM Pin Required";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    retval = "SIM PUK Required";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    retval = "Locked SIM Card";
                    break;
                default:
                    // Any other SIM state, such as a ready SIM, is described by the phone type
                    // instead.
                    switch (tm.getPhoneType()) {
                        case TelephonyManager.PHONE_TYPE_CDMA:
                            retval = "Unknown CDMA Issue";
                            break;
                        case TelephonyManager.PHONE_TYPE_GSM:
                            retval = "Unknown GSM Issue";
                            break;
                        default:
                            retval = "Unknown Phone Type";
                            break;
                    }
                    break;
            }
        }
        
        return retval;
    }

    @Override
    public final MessageContext getMessageContext() {
        MessageContext context = null;
        // Only a package name with this prefix gets locale matching; any other package always gets
        // EN_US.
        if (this.context.getPackageName().startsWith("com.lantarex.thinclient.android")) {
            String locale = new String();
            String deviceLocaleString = Locale.getDefault().toString();
            logger.logInfo(this, "Determined device locale as " + deviceLocaleString);
            // An empty default locale string falls back to EN_US.
            if (deviceLocaleString == null || deviceLocaleString.length() == 0) {
                context = MessageContext.EN_US;
            } else {
                locale = deviceLocaleString;
                // Lowercased with Locale.US so the result does not depend on the device's own case
                // rules.
                locale = locale.toLowerCase(Locale.US);
                logger.logDebug(this, "Calculating closest match to " + locale);
                // Most languages match on the prefix alone, so "de_at" gives DE. Spanish,
                // Portuguese and Chinese also test the whole string: "es_es" gives ES_SP and other
                // Spanish ES; "pt_pt" gives PT_PT and any other Portuguese PT_BR; "zh_tw" gives ZH
                // and anything else, even "zh_tw_#hant", gives ZH_HANS.
                if (locale.startsWith("en")) {
                    context = MessageContext.EN_US;
                } else if (locale.startsWith("de")) {
                    context = MessageContext.DE;
                } else if (locale.startsWith("fi")) {
                    context = MessageContext.FI;
                } else if (locale.startsWith("fr")) {
                    context = MessageContext.FR;
                } else if (locale.startsWith("it")) {
                    context = MessageContext.IT;
                } else if (locale.startsWith("nl")) {
                    context = MessageContext.NL;
                } else if (locale.startsWith("tr")) {
                    context = MessageContext.TR;
                } else if (locale.startsWith("ja")) {
                    context = MessageContext.JA;
                } else if (locale.startsWith("sv")) {
                    context = MessageContext.SV_SE;
                } else if (locale.startsWith("es")) {
                    if (locale.equals("es_es")) {
                        context = MessageContext.ES_SP;
                    } else {
                        context = MessageContext.ES;
                    }
                } else if (locale.startsWith("pt")) {
                    if (locale.equals("pt_br")) {
                        context = MessageContext.PT_BR;
                    } else if (locale.equals("pt_pt")) {
                        context = MessageContext.PT_PT;
                    } else {
                        context = MessageContext.PT_BR;
                    }
                } else if (locale.startsWith("zh")) {
                    if (locale.equals("zh_tw")) {
                        context = MessageContext.ZH;
                    } else {
                        context = MessageContext.ZH_HANS;
                    }
                } else {
                    // An unmatched language is logged as an error and gets EN_US.
                    context = MessageContext.EN_US;
                    logger.logError(this, "Unable to find a match, returning EN_US for locale [" + locale + "]");
                }
            }
        } else {
            context = MessageContext.EN_US;
            Logger.info(this, "Defaulting to EN-US since this is not the customer client. ["+this.context.getPackageName()+"]");
        }
        
        return context;
    }
}
