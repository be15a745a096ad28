/*
 * Holds a session's start and end times in milliseconds, with -1 meaning unset. The times are
 * converted to and from a string map that the InternalStoragePersistable base class saves under
 * the file name given to the constructor.
 */
package com.cyvotia.app381393.session;

import com.cyvotia.app381393.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	private final Map properties = new HashMap();
	private long startTime = -1;
	private long endTime = -1;
	
	public Session() {
		// The session_ prefix is what SessionFileFilter matches, so SessionQueue.loadPending can
		// find this file again.
		super("session_" + System.currentTimeMillis());
	}
	public Session(String fileName) {
		super(fileName);
	}
	@Override
	public final Map toMap() {
		properties.put("startTimeMS", String.valueOf(startTime));
		properties.put("endTimeMS", String.valueOf(endTime));
		
		return properties;
	}
	
	@Override
	public final void fromMap(Map props) {
		// A missing key gives -1, and a stored "-1" also parses back to -1; a non-numeric value
		// throws NumberFormatException.
		startTime = props.get("startTimeMS") == null ? -1 : Long.parseLong((String) props.get("startTimeMS"));
		endTime = props.get("endTimeMS") == null ? -1 : Long.parseLong((String) props.get("endTimeMS"));
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void markStarted() {
		startTime = System.currentTimeMillis();
	}
}
