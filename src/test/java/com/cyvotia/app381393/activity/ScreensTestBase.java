package com.cyvotia.app381393.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Stub server plus the app's main screen, shared by the screens tests. */
abstract class ScreensTestBase {
	StubServer server;
	Application app;
	ActivityController<MainActivity> main;

	@Before public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		stopModules();
		server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/sample"), new File("target/stub-data"));
	}

	@After public void stopAll() throws Exception {
		server.stop();
		stopModules();
	}

	/** The modules are static and outlive a test: stop them so each test starts from scratch. */
	private void stopModules() throws Exception {
		SystemManager.getInstance().getLogger().stop(app);
		SystemManager.getInstance().stop(app);
	}

	/** Runs the main looper until the condition holds (background loads post back to it). */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(25);
		}
		assertTrue(what, false);
	}

	/** The main screen with the default section (news) loaded in the list. */
	MainActivity openMain() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity a = main.get();
		await("news list shown", () -> shown(a) == R.id.feedview && ((ListView) a.findViewById(R.id.feedview)).getCount() > 0);
		return a;
	}

	/** Id of the child the content flipper shows. */
	static int shown(MainActivity a) {
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.main_content_flipper);
		return flipper.getCurrentView().getId();
	}
}
