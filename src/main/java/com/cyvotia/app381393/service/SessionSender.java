package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.session.Session;

/**
 * Background thread that drains the SessionService queue and waits while it is empty. wake and
 * shutdown end the wait.
 */
final class SessionSender extends Thread {

	// True from construction, not set in run, so a shutdown before run starts is kept.
	private boolean running = true;
	private SessionService service;
	private Context context;

	public SessionSender(SessionService service, Context context) {
		super("Session Sender");
		this.service = service;
		this.context = context;
	}

	@Override
	public final void run() {
		while(this.running) {
			while(!service.sessionStore.isEmpty() && running) {
				// If there's anything to record, send it
				Session session = service.sessionStore.dequeue();
				
				if(this.service.sessionTransport != null) {		
					try {		
						// Send the session
						LogService.getLogger().info("Recording session " + session.getStartTime());
						// A session is destroyed only when send reports success. On failure or
						// exception it is neither destroyed nor requeued here.
						if(service.sessionTransport.send()) {
							// If it was successfully sent, get rid of it
							LogService.getLogger().info("Destroying session " + session.getStartTime());
							session.deleteFile(context);
						}
					}
					catch(Exception e) {
						ErrorReporter.logWarning("Failed to record session", e);
					}
				}
				else {
					LogService.getLogger().error("No transport for session recording");
				}			
			}

			// If the session store is empty, wait here
			synchronized(this) {
				// Checked under the lock, so a shutdown or a wake for a session queued after the
				// loop above does not leave the thread waiting.
				if(this.running && service.sessionStore.isEmpty()) {
					try {
						this.wait();
					}
					catch(InterruptedException ignored){};
				}
			}
					
		}
	}
	
	/**
	 * Synchronized so that notifyAll reaches a sender blocked in wait.
	 */
	public final synchronized void shutdown() {
		this.running = false;
		this.notifyAll();
	}
	
	public final synchronized void wake() {
		this.notifyAll();
	}
}
