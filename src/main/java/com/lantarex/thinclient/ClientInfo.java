package com.lantarex.thinclient;

public interface ClientInfo {	
	String getName();
	String getVersion();
	String getCompany();
	String getDeviceId();
	String getUserAgent();
}
