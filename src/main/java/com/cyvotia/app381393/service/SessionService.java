/*
 * At start, loads pending sessions into a queue, sets an uploader as the transport and replaces
 * any earlier sender thread with a new daemon SessionSender that works through the queue. A new
 * session is then marked started, written to a file and queued, and the sender is woken to send
 * it. Release shuts the sender down.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.session.Session;
import com.cyvotia.app381393.session.SessionQueue;
import com.cyvotia.app381393.session.SessionTransport;
import com.cyvotia.app381393.session.upload.SessionUploader;

import java.io.IOException;

public final class SessionService extends BaseService {

	/**
	 * Package-private so that SessionSender can read the queue and transport directly.
	 */
	SessionQueue sessionStore;
	SessionTransport sessionTransport;
	private SessionSender sender = null; 
	
	@Override
	protected boolean initialize(Context context) throws IOException {
		this.sessionStore = new SessionQueue();
		this.sessionStore.loadPending(context);
		
		SessionUploader uploader = new SessionUploader();
		uploader.buildUrl();
		this.sessionTransport = uploader;
		
		if(sender != null) {
			sender.shutdown();
		}
		
		sender = new SessionSender(this, context);
		sender.setDaemon(true);
		sender.start();
		
		// Enqueue a new session and wake up sender
		Session s = new Session();
		s.markStarted();
		s.writeFile(context);
		this.sessionStore.enqueue(s);
		sender.wake();
		
		return true;
	}
	
	@Override
	protected void release(Context context) {
		if(sender != null) {
			sender.shutdown();
			sender = null;
		}
	}
	
}
