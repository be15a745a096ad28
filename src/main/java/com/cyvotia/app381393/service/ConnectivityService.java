/*
 * Holds the current connection state. At start it is set to AIRPLANE_MODE when airplane mode is on
 * and to CONNECTED otherwise; setState lets other code record later changes such as DISCONNECTED.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.util.AirplaneModeChecker;

public final class ConnectivityService extends BaseService {

	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected boolean initialize(Context context) {
		if (AirplaneModeChecker.isAirplaneModeOn(context)) {
			this.state = ConnectionState.AIRPLANE_MODE;
		}
		else {
			this.state = ConnectionState.CONNECTED;
		}
		return true;
	}

	public ConnectionState getState() {
		return state;
	}

	public void setState(ConnectionState state) {
		this.state = state;
	}

}
