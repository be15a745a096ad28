/*
 * Client-side handle for AudioService. start saves the track details, starts the service and binds
 * to it. When AudioServiceConnection receives the binder, it fills service, registers callback and
 * calls initRemote to pass those details across. Service events return through PlayerCallback to
 * listener. Queries return 0, false or the saved URL while service is null. prepare, play, pause,
 * seekTo and release use service directly, so they need the connection, which is signalled by
 * listener.onConnected. Otherwise they only report the failure.
 */
package com.cyvotia.app381393.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.AudioCallbackBinder;
import com.cyvotia.remote.IAudioService;
import com.cyvotia.app381393.error.ErrorReporter;

public final class AudioPlayer {
	private Context context;
	private String initialUrl;
	private String url;
	private String title;
	private String entryUrl;
	private String currentUrl;
	
	private Intent serviceIntent = null;
	/**
	 * Set and cleared by AudioServiceConnection. It stays null until the binding completes.
	 */
	IAudioService service = null;
	private boolean bound = false;
	
	/**
	 * Package-visible so that PlayerCallback and AudioServiceConnection can read it on each event.
	 */
	PlaybackListener listener = null;
	/**
	 * Highest buffered fraction seen, from 0 to 1, kept by PlayerCallback.onBuffering.
	 */
	float bufferedProgress = 0;
	
	private boolean started = false;
	
	/**
	 * Registered with the service on connect and unregistered in unbind.
	 */
	final AudioCallbackBinder callback = new PlayerCallback(this);
	
	private ServiceConnection connection = new AudioServiceConnection(this);

	/**
	 * startService comes before bind so the service can outlive this binding. That lets shutdown
	 * unbind while audio keeps playing.
	 */
	public final void start(Context context, String url, String title, String entryUrl, String playUrl,
			PlaybackListener l) {
		this.context = context;
		this.listener = l;
		this.initialUrl = playUrl;
		this.url = url;
		this.title = title;
		this.currentUrl = playUrl;
		this.entryUrl = entryUrl;
		serviceIntent = new Intent(context, AudioService.class);
		context.startService(serviceIntent);
		this.context = context;
		// If binding fails, started stays false, so release will not touch the service.
		if (!bind()) {
			if (l != null) {
				l.onError("Failed to bind to audio service");
			}
		} else {
			started = true;
		}
	}
	
	/**
	 * Falls back to the playUrl passed to start when not connected or when the remote call fails.
	 */
	public final String getCurrentUrl() {
		if (service != null) {
			try {
				return service.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorReporter.report(e);
			}
		}
		return currentUrl;
	}

	public final int getDuration() {
		try {
			if (service != null)
				return service.getDuration();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0;
	}
	
	public final float getBuffered() {
		try {
			if (service != null) {
				// This is the service's stored percent, from 0 to 100, not the 0 to 1 fraction
				// that PlayerCallback passes to onBuffer.
				return service.getBufferedPercent();
			} 
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0f;
	}
	
	public final boolean isPlaying() {
		try {
			if (service != null) { 
				return service.isPlaying();
			} 
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return false;
	}
	

	public final void startProgressUpdates() {
		try {
			if (service != null) {
				service.startProgressUpdates();
			} 
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	public final void stopProgressUpdates() {
		try {
			if (service != null) {
				service.stopProgressUpdates();
			} 
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * The only command whose failure also reaches the listener's onError.
	 */
	public final void prepare() {
		try {
			service.prepare();
		} catch (Exception e) {
			ErrorReporter.report(e);
			if (listener != null) {
				listener.onError(e.getMessage());
			}
		}
	}
	
	public final void play() {
		try {
			service.start();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Runs only after a successful bind. Clearing started makes a second call do nothing.
	 */
	public final void release() {
		if (started) {
			try {
				service.release();
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			
			started = false;
		}
	}
	
	/**
	 * While audio plays, only the binding is dropped, so playback and the service continue. When
	 * not playing, and also when not connected because isPlaying then returns false, the player is
	 * released and the service stopped.
	 */
	public final void shutdown() {
		if (!isPlaying()) {
			release();
			context.stopService(serviceIntent);
		}
		unbind();
	}
	
	public final void pause() {
		try {
			service.pause();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	public final void seekTo(int msec) {
		try {
			service.seekTo(msec);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Called from onServiceConnected after the callback is registered.
	 */
	final void initRemote() {
		try {
			service.init(url, initialUrl, title, entryUrl);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	public final boolean bind() {
		bound =  context.bindService(serviceIntent, connection, Context.
				BIND_AUTO_CREATE);
		return bound;
	}
	
	/**
	 * The callback is unregistered before unbinding so the service stops calling into this player.
	 * The service field itself is left as it is.
	 */
	public final void unbind() {
		if (bound) {
			if (service != null) {
				try {
					service.unregisterCallback();
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			context.unbindService(connection);
			
	        bound = false;
		}
	}
}
