/*
 * Wraps each service's initialize and release in a flag, so repeated start calls initialize at
 * most once and stop only releases a service that initialized. If initialize returns false the
 * flag stays false and the next start tries again. Lifecycle hooks default to doing nothing, and
 * services are persistent unless a subclass says otherwise.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base implementation of service lifecycle.
 *
 */
public abstract class BaseService implements ServiceLifecycle {

	private boolean initialized = false;
	
	@Override
	public final void start(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException {
		if(!this.initialized) {
			this.initialized = this.initialize(context);
		}
	}
	
	@Override
	public final void stop(Context context) throws IOException {
		if(this.initialized) {
			// The flag is cleared before release, so a release that throws still leaves the
			// service marked uninitialized and lets start run initialize again.
			this.initialized = false;
			this.release(context);
		}
	}
	

	/**
	 * Call custom initialization
	 * 
	 * @return whether the service is now initialized
	 */
	protected abstract boolean initialize(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException;

	/**
	 * Destroy any open references, etc. when service is shut down
	 */
	protected void release(Context context) throws IOException {}
	
	@Override
	public boolean isPersistent() {
		return true;
	}
	
	@Override
	public void onStart(Context context) {}
	
	@Override
	public void onStop(Context context) {}
	
	@Override
	public void onPause(Context context) {}
	
	@Override
	public void onResume(Context context) {}
	
}
