/*
 * Holds English and German text for the label, description and confirmation prompt of three device
 * operations, and picks one language from the device's message context. On each call, localize
 * builds a new DeviceInfo from the given Context and compares the string form of its message
 * context against fixed locale codes.
 */
package com.lantarex.thinclient.android.listing;

import android.content.Context;

import com.lantarex.thinclient.android.connection.DeviceInfo;

public enum LocalizedStrings{
	KILL_PROCESS_LABEL("Kill Background Process", "Hintergrundprozess beenden"),
	KILL_PROCESS_DESC("Kills a background process on the mobile device", "Beendet einen Hintergrundprozess auf dem mobilen Gerät"),
	KILL_PROCESS_CONFIRM("Are you sure you wish to kill this process?", "Sind Sie sicher, dass Sie den Prozess beenden wollen?"),
										
	UNINSTALL_APP_LABEL("Uninstall Application", "Anwendung deinstallieren"),
	UNINSTALL_APP_DESC("Triggers a prompt for the user to uninstall an application on the mobile device", "Fordert den Nutzer auf, der Deinstallation einer Anwendung auf dem mobilen Gerät zuzustimmen."),
	UNINSTALL_APP_CONFIRM("Are you sure you wish to prompt the user to uninstall this application?  Please note that not all applications can be uninstalled.", "Sind Sie sicher, dass Sie den Nutzer auffordern wollen, der Deinstallation der Anwendung zuzustimmen? Bitte beachten Sie, dass nicht alle Anwendungen deinstalliert werden können."),

	CLEAR_DATA_LABEL("Clear App Data", "Anwendungsdaten löschen"),
	CLEAR_DATA_DESC("Clears the application's data storage and resets it to its original installation state.", "Löscht den Datenspeicher der Anwendung und setzt diese auf ihren Originalzustand zurück."),
	CLEAR_DATA_CONFIRM("Are you sure you wish to clear this app's user data?", "Sind Sie sicher, dass Sie die Nutzerdaten der Anwendung löschen möchten?");

	
	
	
	public final String englishText, germanText;
	
	private LocalizedStrings(final String englishText, final String germanText){
		this.englishText = englishText;
		this.germanText = germanText;
	}
	
	public final String localize(final Context context){
		final String locale = new DeviceInfo(context).getMessageContext().toString();
		
		// Only an exact match of "de" gives German, and the match is case-sensitive. "en-us" and
		// every other value, such as "de-de" or "DE", fall to English, so the first branch returns
		// the same text as the else.
		if(locale.equals("en-us")){
			return this.englishText;
		}
		else if(locale.equals("de")){
			return this.germanText;
		}
		else{
			return this.englishText;
		}
	}
	
}
