/*
 * Pairs each device action with a lowercase command string, kept in the package-visible command
 * field for code in this package to read.
 */
package com.lantarex.thinclient.android.listing;

enum DeviceAction{
	PROCESS_KILL("process_kill"),
	PROCESS_STOP("process_stop"),
	SERVICE_START("service_start"),
	SERVICE_STOP("service_stop"),
	SERVICE_PAUSE("service_pause"),
	SERVICE_RESTART("service_restart"),
	SERVICE_RESUME("service_resume"),
	PROGRAM_UNINSTALL("program_uninstall"),
	DEFAULT("");
	
	String command;
	
	DeviceAction(String command){
		this.command = command;
	}
}
