/*
 * Android service that owns the MediaPlayer. AudioServiceStub is the binder handed to clients, and
 * it reads and writes these package-private fields directly. The service is the player's listener
 * for preparation, buffering, seek completion and completion. It forwards each of these events to
 * the single registered remote callback when one is set. reportError logs an error locally and
 * sends its message to that callback. Destroying the service releases the player and cancels the
 * playback notification.
 */
package com.cyvotia.app381393.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;
import com.cyvotia.app381393.R;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.media.PlaybackProgressThread;
import com.cyvotia.app381393.service.LogService;

public class AudioService extends Service 
					implements MediaPlayer.OnBufferingUpdateListener,
							   MediaPlayer.OnCompletionListener,
							   MediaPlayer.OnPreparedListener,
							   MediaPlayer.OnSeekCompleteListener {

	/**
	 * Created only by the stub's prepare, so it is null until the first prepare.
	 */
	MediaPlayer mediaPlayer;
	
	String url;
	String playUrl;
	/**
	 * The URL last played, or the one replaced by init. getCurrentUrl prefers it over playUrl.
	 */
	String previousUrl;
	String title;
	String entryUrl;
	/**
	 * Holds at most one client. registerCallback replaces it and unregisterCallback clears it.
	 */
	IAudioCallback remoteCallback;
	PlaybackProgressThread progressThread;

	/**
	 * A string resource id reused as the notification id, so notify and cancel both address the
	 * same single notification.
	 */
	int notificationId = R.string.audio_service_started;
	NotificationManager notificationManager;
	/**
	 * Highest percent from 0 to 100 reported by the current player. prepare and release reset it
	 * to 0.
	 */
	float bufferedPercent = 0;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogService.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager)this.getSystemService(
				NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		LogService.getLogger().info("MediaPlayerService onDestroy");
		
		if (mediaPlayer!= null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);
			}
		}
		
		cancelNotification();
	}
	
	/**
	 * One binder per service instance, returned to every client that binds.
	 */
	private final AudioServiceBinder binder = new AudioServiceStub(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		if (remoteCallback != null) {
			try {
				remoteCallback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (remoteCallback != null) {
			try {
				// Only increases are forwarded, as a fraction. For example, 40, then 35, then 60
				// sends 0.4 and then 0.6.
				if (bufferedPercent < percent) {
					bufferedPercent = percent;
					remoteCallback.onBuffering(percent / 100f);
				}
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (remoteCallback != null) {
			try {
				remoteCallback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (remoteCallback != null) {
			try {
				remoteCallback.onCompleted();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	/**
	 * A RemoteException while sending onError is only logged, so reporting never recurses.
	 */
	final void reportError(Exception e) {
		ErrorReporter.report(e);
		if (remoteCallback != null) {
			try {
				remoteCallback.onError(e.getMessage());
			} catch (RemoteException re) {
				ErrorReporter.report(re);
			}
		}
	}

	/**
	 * Uses the same id as every notify call, so it removes whatever notification is currently
	 * shown.
	 */
	final void cancelNotification() {
        // Cancel the playback notification.
        notificationManager.cancel(notificationId);
	}
}
