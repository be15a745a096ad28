package com.cyvotia.app381393.activity;

import android.widget.ListView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.util.StubTestHarness;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The stub harness plus the app's main screen, shared by the screens tests. */
abstract class ScreensTestBase extends StubTestHarness {
	ActivityController<MainActivity> main;

	/**
	 * The main screen, set up (started, resumed, visible: StubTestHarness.openMain only creates it),
	 * with the default section (news) loaded in the list.
	 */
	MainActivity openMainScreen() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity a = main.get();
		await("news list shown", () -> shown(a) == R.id.feedview && ((ListView) a.findViewById(R.id.feedview)).getCount() > 0);
		return a;
	}
}
