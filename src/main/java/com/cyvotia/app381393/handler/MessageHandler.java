/*
 * Callback that acts on one Android Message for a given activity.
 */
package com.cyvotia.app381393.handler;

import android.os.Message;

import com.cyvotia.app381393.activity.BaseActivity;

public interface MessageHandler {

	void handle(BaseActivity activity, Message message);
	
}
