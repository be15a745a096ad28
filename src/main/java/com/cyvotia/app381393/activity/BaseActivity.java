/*
 * Base for the app's activities. It removes the window title and owns a Handler built with this
 * activity, which other code reaches through getHandler.
 */
package com.cyvotia.app381393.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	
	private Handler handler = new ActivityHandler(this);
	
	@Override
	protected void onCreate( Bundle bundle ) {
		super.onCreate( bundle );
		// This runs before any subclass calls setContentView, which requestWindowFeature requires.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
	}

	/**
	 * The default ignores every message; subclasses override it.
	 */
	protected void handleMessage( Message msg ) {
	}
	
	public final Handler getHandler() {
		return handler;
	}
	
}
