/*
 * Checks how the analytics and crash reporting modules respond to SystemManager's start, onStart
 * and onStop and to ErrorReporter.report, by reading fields of e and Crittercism after each step.
 * The flurry.enabled and flurry.id settings decide whether a session opens and with which key.
 */
package com.cyvotia.app381393.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.e;
import com.crittercism.app.Crittercism;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.util.StubTestHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest extends StubTestHarness {

    @Test
    public void flurrySessionOpensOnStartAndClosesOnStop() throws Exception {
        // openMain waits for the first section; start() then moves the activity to the started
        // state the assertions need.
        ActivityController<MainActivity> main = openMain().start();
        assertTrue(e.sessionOpen);
        assertEquals(SystemManager.getInstance().getConfig().getSettings().getString("flurry.id"), e.sessionKey);
        main.stop();
        assertFalse(e.sessionOpen);
    }

    @Test
    public void reportedErrorReachesTheAgentCutTo255() {
        SystemManager.getInstance().start(app);
        SystemManager.getInstance().onStart(app);
        ErrorReporter.report(new IllegalStateException("boom"));
        assertEquals("boom", e.errorId);
        // The message begins with the exception's toString and is cut to exactly 255 characters,
        // so the full text was at least that long.
        assertEquals(255, e.errorMessage.length());
        assertTrue(e.errorMessage.startsWith("java.lang.IllegalStateException: boom"));
        assertEquals("IllegalStateException", e.errorClass);
    }

    @Test
    public void disabledAgentOpensNothingAndClosedSessionDropsErrors() throws Exception {
        e.a(app);
        // setting() changes the loaded properties in place; the harness reloads them after the
        // test.
        setting("flurry.enabled", "false");
        SystemManager.getInstance().start(app);
        SystemManager.getInstance().onStart(app);
        assertFalse(e.sessionOpen);

        setting("flurry.enabled", "true");
        // Enabled and started again, then stopped, so the error below is reported with no open
        // session.
        SystemManager.getInstance().onStart(app);
        SystemManager.getInstance().onStop(app);
        ErrorReporter.report(new IllegalStateException("after stop"));
        assertNotEquals("after stop", e.errorId);
    }

    @Test
    public void crittercismIsInitialisedWithTheConfiguredIds() {
        SystemManager.getInstance().start(app);
        // Each of the three ids must equal the value in the app's configuration.
        assertEquals("CRITTERCISM_ID_PLACEHOLDER", Crittercism.appId);
        assertEquals("CRITTERCISM_KEY_PLACEHOLDER", Crittercism.key);
        assertEquals("CRITTERCISM_SECRET_PLACEHOLDER", Crittercism.secret);
    }
}
