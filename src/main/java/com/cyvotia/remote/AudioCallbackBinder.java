package com.cyvotia.remote;

import android.os.Binder;

/**
 * Base of a client's callback; it is passed to the service in the same process.
 */
public abstract class AudioCallbackBinder extends Binder implements IAudioCallback {
}
