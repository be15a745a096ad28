package com.cyvotia.app381393.service;

/**
 * Connectivity as tracked by ConnectivityService.
 */
public enum ConnectionState {
	CONNECTED,
	AIRPLANE_MODE,
	DISCONNECTED
}
