/*
 * Minimal activity that only shows the fortestsonly layout in the base class's untitled window.
 */
package com.cyvotia.app381393.activity;

import android.os.Bundle;

import com.cyvotia.app381393.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate( Bundle bundle ) {
		super.onCreate( bundle );
		setContentView( R.layout.fortestsonly );
	}
	
}
