/*
 * Read-only accessors for device and app details, each returned as a string.
 */
package com.lantarex.thinclient;

public interface ClientInfo {	
	String getCpuAbi();
	String getBuildId();
	String getOsVersion();
	String getLocale();
	String getAppVersion();
}
