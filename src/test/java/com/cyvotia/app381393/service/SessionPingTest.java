/*
 * Checks the session ping module, reached through SystemManager by key 110: each start queues a
 * session as a file in the files directory, a thread named "Session Sender" posts it to the stub,
 * and a delivered session's file is deleted. The stub appends each ping it accepts as a line of
 * pings.log in the data folder, which pings() reads. session.url.root and session.enabled are
 * changed through setting() to make the server refuse a ping or the module skip sending.
 */
package com.cyvotia.app381393.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.session.SessionFileFilter;
import com.cyvotia.app381393.util.StubTestHarness;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionPingTest extends StubTestHarness {
    private static final int SESSION_KEY = 110;

    private SessionService sessions() {
        return (SessionService) SystemManager.getInstance().getModule(SESSION_KEY);
    }

    private int pendingFiles() {
        return app.getFilesDir().listFiles(new SessionFileFilter()).length;
    }

    private List<String> pings() throws Exception {
        File log = new File(data, "pings.log");
        // No log yet means no ping has arrived, read as an empty list.
        return log.exists() ? Files.readAllLines(log.toPath()) : List.of();
    }

    /** Waits until the sender thread has emptied the queue and sleeps again. */
    private void awaitSenderIdle() throws Exception {
        await("sender idle", () -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // The sender counts as idle only while WAITING; if no such thread is alive, only
                // the queue is checked.
                if (t.getName().equals("Session Sender") && t.isAlive() && t.getState() != Thread.State.WAITING) return false;
            }
            return sessions().sessionStore.isEmpty();
        });
    }

    @Test
    public void eachStartQueuesASessionThatIsSentAndThenDeleted() throws Exception {
        SystemManager.getInstance().start(app);
        await("ping received", () -> pings().size() == 1 && pendingFiles() == 0);
        String ping = pings().get(0);
        // Checks each field of the ping: the harness's device id, the application id, the build
        // and a key of 32 upper-case hex digits.
        assertTrue(ping, ping.matches("udid=" + DEVICE_ID + "&app=381393&build=1\\.0&k=[0-9A-F]{32}"));
    }

    @Test
    public void refusedPingKeepsTheFileForTheNextStart() throws Exception {
        setting("session.url.root", "/analytics/refused");
        SystemManager.getInstance().start(app);
        awaitSenderIdle();
        // A refused ping keeps its session file and adds nothing to the log.
        assertEquals(1, pendingFiles());
        assertEquals(0, pings().size());

        // the next start sends the kept session and its own
        sessions().stop(app);
        setting("session.url.root", "/analytics/log_application_download");
        // Restarting with the working root sends the kept session and the new one, two pings in
        // all, and leaves no files.
        sessions().start(app);
        await("both pings received", () -> pings().size() == 2 && pendingFiles() == 0);
    }

    @Test
    public void disabledPingSendsNothingAndCountsAsDelivered() throws Exception {
        setting("session.enabled", "false");
        SystemManager.getInstance().start(app);
        awaitSenderIdle();
        // With sending disabled the session file is still removed, as if it had been delivered.
        assertEquals(0, pendingFiles());
        assertFalse(new File(data, "pings.log").exists());
    }
}
