package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Events the audio service sends to its registered client. Progress and buffer values are
 * fractions from 0 to 1.
 */
public interface IAudioCallback {
	public void onStarted() throws RemoteException;
	public void onSeekComplete() throws RemoteException;
	public void onResumed() throws RemoteException;
	public void onStopped() throws RemoteException;
	public void onProgress(float completed) throws RemoteException;
	public void onPrepared() throws RemoteException;
	public void onPaused() throws RemoteException;
	public void onError(String errorMessage) throws RemoteException;
	public void onCompleted() throws RemoteException;
	public void onBuffering(float buffering) throws RemoteException;
}
