/*
 * Operations a client calls on the audio player. A client loads a stream with init, controls
 * playback, seeks and queries the stream, and frees the player with release. Progress updates and
 * the callback are switched on and off by their own calls.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Calls a client makes on the audio service.
 */
public interface IAudioService {
	public void init(String url, String playUrl, String title, String entryUrl) throws RemoteException;
	public String getCurrentUrl() throws RemoteException;
	public void seekTo(int msec) throws RemoteException;
	public int getDuration() throws RemoteException;
	public float getBufferedPercent() throws RemoteException;
	public boolean isPlaying() throws RemoteException;
	public void prepare() throws RemoteException;
	public void startProgressUpdates() throws RemoteException;
	public void stopProgressUpdates() throws RemoteException;
	public void start() throws RemoteException;
	public void pause() throws RemoteException;
	public void resume() throws RemoteException;
	public void release() throws RemoteException;
	public void registerCallback(IAudioCallback callback) throws RemoteException;
	/**
	 * Takes no argument, so it cannot choose among several callbacks.
	 */
	public void unregisterCallback() throws RemoteException;
}
