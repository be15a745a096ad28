/*
 * Links an AudioPlayer to the service binder. On connect it sets the player's service, registers
 * the player's callback, sends the track details, and then tells the listener, in that order. Any
 * failure along the way is reported and the listener hears nothing. On disconnect, service is
 * cleared so the player's queries fall back to defaults.
 */
package com.cyvotia.app381393.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.app381393.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {
	private AudioPlayer player;
	
	AudioServiceConnection(AudioPlayer player) {
		this.player = player;
	}
	
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			player.service = AudioServiceBinder.asInterface(service);
			player.service.registerCallback(player.callback);
			player.initRemote();
			if (player.listener != null)
				player.listener.onConnected();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
    
	public final void onServiceDisconnected(ComponentName className) {
		player.service = null;
	}
	
}
