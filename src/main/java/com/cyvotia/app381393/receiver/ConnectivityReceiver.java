/*
 * Turns each received broadcast into one of three ConnectionState values and stores it on the
 * ConnectivityService held by the SystemManager singleton, so other code reads the latest network
 * state from there.
 */
package com.cyvotia.app381393.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.service.ConnectionState;
import com.cyvotia.app381393.service.ConnectivityService;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.AirplaneModeChecker;

public class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive (Context context, Intent intent) {
		// Every broadcast overwrites the shared network state; airplane mode takes precedence, then
		// whether the active network is connected.
		ConnectivityService network = SystemManager.getInstance().getConnectivity();
		if (AirplaneModeChecker.isAirplaneModeOn(context)) {
			// Only the airplane-mode branch logs; connected and disconnected states are recorded
			// without a log line.
			LogService.getLogger().info("Airplane mode on");
			
			network.setState(ConnectionState.AIRPLANE_MODE);
		}
		else if (AirplaneModeChecker.isOnline(context)) {
			network.setState(ConnectionState.CONNECTED);
		}
		else {
			network.setState(ConnectionState.DISCONNECTED);
		}
	}
}
