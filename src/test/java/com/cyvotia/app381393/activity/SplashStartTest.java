/*
 * Checks that the launcher's splash activity hands over to MainActivity. The first test uses the
 * harness's stub server. The second uses a local HttpServer whose answer is held back by a latch,
 * so the default section's load ends just as the configured longest wait runs out. The test then
 * checks that exactly one start intent was sent. Settings go through the harness's setting, and
 * the default entry's url is set through set.
 */
package com.cyvotia.app381393.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.util.StubTestHarness;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's start: the splash shows, prefetches the default section and passes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest extends StubTestHarness {

    @Test public void splashReachesMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the next line still receives it.
        await("main screen started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building the main screen from that intent checks that the splash's extras are enough to
        // set it up.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test public void loadEndingAsTheLongestWaitRunsOutOpensMainOnce() throws Exception {
        // A longest wait of 1.5 s and no shortest wait.
        setting("splash.max.ms", "1500");
        setting("splash.min.ms", "0");
        // The default section comes from a server that answers when the test lets it.
        final CountDownLatch answer = new CountDownLatch(1);
        final byte[] feed = Files.readAllBytes(new File("stubs/sample/feeds/news.xml").toPath());
        // Port 0 lets the system pick a free port, read back for the default entry's url.
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", ex -> {
            // The handler thread blocks until the test counts down; an interrupt is ignored and
            // the feed is sent anyway.
            try { answer.await(); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(200, feed.length);
            ex.getResponseBody().write(feed);
            ex.close();
        });
        held.start();
        set(SystemManager.getInstance().getConfig().getAppInfo().getDefaultEntry(), "url", "http://127.0.0.1:" + held.getAddress().getPort() + "/feed");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The load ends, and its message waits on the main thread while the longest wait runs out.
            answer.countDown();
            // Polls up to 200 times, 10 ms apart, until the main looper has a message queued,
            // meaning the load's result was posted.
            for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
            // 1600 ms passes the 1500 ms longest wait, so that timer is due too when the looper
            // runs.
            Thread.sleep(1600);
            // Runs both due messages, the load's result and the timeout, in one pass.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(shadowOf(splash).getNextStartedActivity());
            // A second intent would mean both paths opened the main screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            held.stop(0);
        }
    }
}
