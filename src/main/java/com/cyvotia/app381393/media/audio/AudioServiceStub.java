/*
 * Service-side binder running each remote command against AudioService's player and fields. The
 * expected order is: init stores the URLs, prepare builds a fresh MediaPlayer and prepares it
 * asynchronously, and onPrepared signals readiness. After that, start plays, posts a notification
 * and starts progress polling. pause, resume and release each cancel the notification and signal
 * the callback. When the player throws IllegalStateException, isPlaying, getDuration and seekTo
 * rebuild it through prepare.
 */
package com.cyvotia.app381393.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;
import com.cyvotia.app381393.R;
import com.cyvotia.app381393.activity.FeedLaunchActivity;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Strings;

final class AudioServiceStub extends AudioServiceBinder {
	final AudioService service;
	
	AudioServiceStub(AudioService service) {
		this.service = service;
	}
	
	@Override
	public final void init(String url, String playUrl, String title, String entryUrl) {
		try {
			LogService.getLogger().info("MediaPlayerService init for " + entryUrl);
			if (!Strings.isBlank(service.playUrl)) {
				service.previousUrl = service.playUrl;
			}
			service.playUrl = playUrl;
			service.url = url;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	/**
	 * Returns the last played or replaced URL if there is one, otherwise playUrl.
	 */
	@Override
	public final String getCurrentUrl() {
		if (!Strings.isBlank(service.previousUrl))
			return service.previousUrl;
		return service.playUrl;
	}

	@Override
	public final void seekTo(int msec) {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player, which drops the position. The new player must be
			// prepared before it plays.
			prepare();
			service.reportError(e);
		}
	}

	@Override
	public final int getDuration() {
		if (service.mediaPlayer != null) {
			try {
				return service.mediaPlayer.getDuration();
			} catch (IllegalStateException ex) {
				// A player in an invalid state is rebuilt, and 0 is returned meanwhile.
				prepare();
			}
		}
		return 0;
	}

	@Override
	public final float getBufferedPercent() {
		return service.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		try {
			if (service.mediaPlayer != null) {
				return service.mediaPlayer.isPlaying();
			}
		} catch (IllegalStateException ex) {
			// Rebuilds the player and answers false, since the new player is not yet prepared.
			prepare();
		}
		return false;
	}

	@Override
	public final void prepare() {
		try {
			if (service.mediaPlayer != null)
				release();
			// Resets the floor so that onBufferingUpdate's increase-only check starts over for the
			// new player.
			service.bufferedPercent = 0;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setDataSource(service, Uri.parse(service.playUrl));
			// Returns at once. start should wait for the onPrepared callback.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void startProgressUpdates() {
		// Does nothing when a running poller already exists or when no player has been built.
		startProgressThread();
	}

	@Override
	public final void stopProgressUpdates() {
		// The thread is dropped after stopping, so a later start creates a new one.
		if (service.progressThread != null) {
			service.progressThread.stopPolling();
			service.progressThread = null;
		}
	}
	
	@Override
	public final void start() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();
				
				 // Cancel any previous playback notification.
		        service.cancelNotification();
				
				// Create pending intent to relaunch the feed 
				// player, and display it as a 
				// notification while music playing
		        CharSequence text = service.getText(R.string.audio_service_started);
				Notification notification = new Notification(
						android.R.drawable.ic_media_play, text,
						System.currentTimeMillis());
				
				// An entry URL reopens that entry through FeedLaunchActivity, with url and
				// entry_url extras. Without one, the notification opens MainActivity.
				Intent i = null;
				if (!Strings.isBlank(service.entryUrl)) {
					i = new Intent(service, FeedLaunchActivity.class);
					Bundle extras = new Bundle();
					extras.putString("url", service.url);
					extras.putString("entry_url", service.entryUrl);
					LogService.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
					i.putExtras(extras);
				} else {
					i = new Intent(service, MainActivity.class);
				}
				PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
						i, 268500992);
				
				notification = Notification.Builder.recoverBuilder(service, notification)
						.setContentTitle(service.title).setContentText(service.getText(R.string.audio_service_hint))
						.setContentIntent(contentIntent).build();
				
				service.notificationManager.notify(service.notificationId, notification); 
				
				// Notify the callback that playback started.
				if (service.remoteCallback != null) {
					service.remoteCallback.onStarted();
				}
				// From here on getCurrentUrl returns the URL now playing.
				service.previousUrl = service.playUrl;
				
				startProgressThread();
			}
		} catch (Exception e) {
			service.reportError(e);
			prepare();
		}
	}

	private void startProgressThread() {
		// A new poller is made only when none exists or the old one has ended, for example after
		// an IllegalStateException. This keeps two threads from polling one player.
		if (service.progressThread == null || !service.progressThread.isRunning()) {
			if (service.mediaPlayer != null) {
				service.progressThread = new ProgressUpdater(this, service.mediaPlayer);
				service.progressThread.start();
			}
		}
	}
	
	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				
				 // Cancel any previous playback notification.
		        service.cancelNotification();
				
				// Notify the callback that playback paused.
				if (service.remoteCallback != null) {
					service.remoteCallback.onPaused();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void resume() throws RemoteException {
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			
			 // Cancel any previous playback notification.
	        service.cancelNotification();
			
			// Create pending intent to relaunch the feed 
			// player, and display it as a 
			// notification while music playing
	        CharSequence text = service.getText(R.string.audio_service_started);
			Notification notification = new Notification(
					android.R.drawable.ic_media_play, text,
					System.currentTimeMillis());
			
			Intent i = null;
			if (!Strings.isBlank(service.entryUrl)) {
				i = new Intent(service, FeedLaunchActivity.class);
				Bundle extras = new Bundle();
				extras.putString("url", service.url);
				extras.putString("entry_url", service.entryUrl);
				LogService.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
				i.putExtras(extras);
			} else {
				i = new Intent(service, MainActivity.class);
			}
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
					i, 268500992);
			
			notification = Notification.Builder.recoverBuilder(service, notification)
					.setContentTitle(service.title).setContentText(service.getText(R.string.audio_service_hint))
					.setContentIntent(contentIntent).build();
			
			service.notificationManager.notify(service.notificationId, notification);
			
			// Notify the callback that playback resumed.
			if (service.remoteCallback != null) {
				service.remoteCallback.onResumed();
			}
		}
	}

	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				
				 // Cancel any previous playback notification.
		        service.cancelNotification();
				
				// Notify the callback that playback stopped.
				if (service.remoteCallback != null) {
					service.remoteCallback.onStopped();
				}
				
				// The poller may see the released player first. Its IllegalStateException ends
				// that loop as well.
				if (service.progressThread != null) {
					service.progressThread.stopPolling();
					service.progressThread = null;
				}
			}
			service.bufferedPercent = 0;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void registerCallback(IAudioCallback callback) {
		service.remoteCallback = callback;
	}
	@Override
	public final void unregisterCallback() {
		service.remoteCallback = null;
	}
}
