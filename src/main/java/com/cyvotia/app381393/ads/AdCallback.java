package com.cyvotia.app381393.ads;

/**
 * This may run synchronously inside loadAd, before that call returns, depending on the provider.
 */
public interface AdCallback {
	/**
	 * Called when an ad has finished loading.
	 */
	public abstract void onLoaded();
}
