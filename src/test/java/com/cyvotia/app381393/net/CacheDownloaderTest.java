/*
 * Checks the image downloaders against the stub server and small local servers:
 * HttpClientDownloader's byte limit and connection reuse, when ChainedDownloader falls back to
 * HttpUrlDownloader, and HttpUrlDownloader's read timeout. The tests call init(app) before
 * downloading and release(app) in a finally block. download() takes a URL, an output stream and an
 * optional progress callback, and returns an integer status that the tests compare with fixed
 * values.
 */
package com.cyvotia.app381393.net;

import static org.junit.Assert.*;

import com.cyvotia.app381393.util.StubTestHarness;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDownloaderTest extends StubTestHarness {
    private String image;

    @Before
    public void pickImage() {
        // Served by the stub; the first test shows it is 184 bytes, larger than the ten-byte limit
        // set there.
        image = url("/images/news1.png");
    }

    @Test
    public void refusedResponsesGiveTheirConnectionBack() throws Exception {
        final HttpClientDownloader d = new HttpClientDownloader(app);
        d.init(app);
        d.setMaxBytes(10);
        // Two rounds make four refused responses, more than the two connections the pool allows
        // per host.
        for (int i = 0; i < 2; i++) {
            assertEquals(268439568, d.download(image, new ByteArrayOutputStream(), null));
            assertEquals(268435457, d.download(server.baseUrl() + "/images/none.png", new ByteArrayOutputStream(), null));
        }
        // Raised so the image fits; this download only finishes if the refused responses returned
        // their connections.
        d.setMaxBytes(5 * 1024 * 1024);
        final List<String> messages = new ArrayList<>();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Run on another thread so that a hang fails through the 20 second get() and does not
        // block the whole run.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            // With the pool (two per host) still held by the refused responses, this never ends.
            int status = ex.submit(() -> d.download(image, out, messages::add)).get(20, TimeUnit.SECONDS);
            assertEquals(16777217, status);
        } finally {
            ex.shutdownNow();
            d.release(app);
        }
        // All 184 bytes arrive even after the earlier refusals.
        assertEquals(184, out.size());
        // Only the last progress message is checked, and it must read 100%.
        assertEquals("Downloading 100%", messages.get(messages.size() - 1));
    }

    @Test
    public void chainFallsBackOnFailuresButNotOnSize() throws Exception {
        HttpClientDownloader primary = new HttpClientDownloader(app);
        ChainedDownloader chain = new ChainedDownloader(primary, new HttpUrlDownloader(app));
        chain.init(app);
        try {
            // The primary has no "file" scheme and throws; the fallback reads the file.
            File f = new File("stubs/sample/images/photo1.png");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertEquals(16777217, chain.download(f.getAbsoluteFile().toURI().toString(), out, null));
            assertArrayEquals(Files.readAllBytes(f.toPath()), out.toByteArray());

            // Too large for the primary: the fallback (no limit set) must not take over.
            primary.setMaxBytes(10);
            out = new ByteArrayOutputStream();
            // Same status the first test gets with the ten-byte limit; the empty output shows the
            // fallback wrote nothing.
            assertEquals(268439568, chain.download(image, out, null));
            assertEquals(0, out.size());

            // Not found by both.
            assertEquals(268435457, chain.download(server.baseUrl() + "/none.png", new ByteArrayOutputStream(), null));
        } finally {
            chain.release(app);
        }
    }

    @Test
    public void brokenOffDownloadIsNotPatchedByTheFallback() throws Exception {
        // The first reply breaks off after 100 of 1000 bytes; later ones are whole.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger replies = new AtomicInteger();
        cut.createContext("/", ex -> {
            // Declares 1000 bytes but writes only 100 on the first reply, so the client sees the
            // body end early.
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[replies.getAndIncrement() == 0 ? 100 : 1000]);
            ex.close();
        });
        cut.start();
        ChainedDownloader chain = new ChainedDownloader(new HttpClientDownloader(app), new HttpUrlDownloader(app));
        chain.init(app);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int status = chain.download("http://127.0.0.1:" + cut.getAddress().getPort() + "/a", out, null);
            // 16777216 is 0x01000000; the status masked with 0x11000000 must not equal it, and
            // only the first 100 bytes may be in the output, so the fallback did not fetch the
            // file again.
            assertNotEquals(16777216, status & 0x11000000);
            assertEquals(100, out.size());
        } finally {
            chain.release(app);
            cut.stop(0);
        }
    }

    @Test
    public void fallbackGivesUpOnAServerThatNeverAnswers() throws Exception {
        // The backlog lets the connection complete, but the socket never accepts, so no request is
        // read and no reply comes.
        final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final HttpUrlDownloader d = new HttpUrlDownloader(app);
        set(d, "readTimeout", 500);
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            // The ten-second get() stops the test if the read timeout does not take effect.
            int status = ex.submit(() -> d.download("http://127.0.0.1:" + silent.getLocalPort() + "/a", new ByteArrayOutputStream(), null)).get(10, TimeUnit.SECONDS);
            assertEquals(268435473, status);
        } finally {
            ex.shutdownNow();
            silent.close();
        }
    }
}
