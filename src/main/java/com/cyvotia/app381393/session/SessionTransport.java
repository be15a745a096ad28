package com.cyvotia.app381393.session;

import java.io.IOException;

/**
 * SessionTransport is responsible for sending a session. 
 */
public interface SessionTransport {
	/**
	 * True when delivery succeeded or is not needed; false when refused.
	 */
	boolean send() throws IOException;
}
