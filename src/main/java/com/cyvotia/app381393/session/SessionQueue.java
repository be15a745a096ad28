/*
 * Keeps Session objects waiting to be sent in first-in, first-out order, and refills itself from
 * the session files in the app's internal files directory.
 */
package com.cyvotia.app381393.session;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

final public class SessionQueue {
	private Queue queue = new ConcurrentLinkedQueue();

	public final synchronized void enqueue(Session session) {
		queue.add(session);
	}
	
	public final synchronized Session dequeue() {
		// poll returns null when the queue is empty.
		return (Session) queue.poll();
	}
	
	public final synchronized void loadPending(Context context) {
		SessionFileFilter filter = new SessionFileFilter();
		File[] files = context.getFilesDir().listFiles(filter);
		// listFiles returns null when the directory cannot be listed, and then nothing is loaded.
		if (files == null) {
			return;
		}
		
		// Nothing checks for duplicates, so calling this twice queues each file's session twice.
		for (File file : files) {
			try {
				Session session = new Session(file.getName());
				session.readFile(context);
				queue.add(session);
			}
			catch (Exception e) {
				ErrorReporter.report(e); // best effort, keep loading the rest
			}
		}
	}

	public final boolean isEmpty() {
		return queue.isEmpty();
	}
}
