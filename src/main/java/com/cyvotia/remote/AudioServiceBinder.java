package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the audio service's binder. The service runs in the app's own process, so the binder
 * handed to a client is the service's implementation itself.
 */
public abstract class AudioServiceBinder extends Binder implements IAudioService {

	public static IAudioService asInterface(IBinder binder) {
		return (IAudioService)binder;
	}
}
