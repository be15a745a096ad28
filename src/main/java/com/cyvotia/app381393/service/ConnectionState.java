package com.cyvotia.app381393.service;

/**
 * Connectivity as tracked by ConnectivityService. Only airplane mode is told apart.
 */
public enum ConnectionState {
	CONNECTED,
	AIRPLANE_MODE
}
