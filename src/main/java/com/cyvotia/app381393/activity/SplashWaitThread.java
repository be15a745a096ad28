package com.cyvotia.app381393.activity;

import com.cyvotia.app381393.SystemManager;

final class SplashWaitThread extends Thread {

	private SplashActivity splash;
    private int maxDelay;
    private SplashCallback launchState;

    public SplashWaitThread(SplashActivity splashActivity,
			int maxDelay, SplashCallback launchState) {
		super();
		splash = splashActivity;
		this.maxDelay = maxDelay;
		this.launchState = launchState;
	}

	@Override public final void run() {
        long now = System.currentTimeMillis();
        while(now - splash.startTime < maxDelay && !splash.entryLoaded) {
            try {
                Thread.sleep(100);
                now =System.currentTimeMillis();
            }
            catch(InterruptedException ie) {
                //we aren't registering this thread for interruption
            }
        }

        // handled is checked and set under the callback's lock, so only one of this thread and
        // the callback moves on.
        synchronized(launchState) {
            if(!splash.entryLoaded && !launchState.handled) {
                SystemManager.getInstance().getFeed().getFeedRepository().clear();
                launchState.handled = true;
                splash.goToMain();
            }
        }
    }
}
