/*
 * Drives LiveConfig against the stub server. Each test starts the config service and builds a
 * ChainedDownloader over the two HTTP downloaders. readLive then makes a LiveConfig from the
 * bundled id and key, prepares it, gives it the downloader and a maximum life, and reads. Results
 * are told apart by app name: "Feed Reader" is the bundled file and "Feed Reader Live" the served
 * one. The tests also check whether config.json was kept in the app's files.
 */
package com.cyvotia.app381393.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.net.ChainedDownloader;
import com.cyvotia.app381393.net.HttpClientDownloader;
import com.cyvotia.app381393.net.HttpUrlDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The shipped settings keep live config off, so these drive LiveConfig the way ConfigService does
 * when config.live.enabled is set.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLiveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private ChainedDownloader downloader;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().getConfig().start(context);
        // The downloader is initialised here and released in tearDown.
        downloader = new ChainedDownloader(new HttpClientDownloader(context), new HttpUrlDownloader(context));
        downloader.init(context);
    }

    @After
    public void tearDown() {
        downloader.release(context);
        // server is null when a test never started one or already stopped it.
        if (server != null) {
            server.stop();
        }
        SystemManager.getInstance().stop(context);
    }

    private AppInfo readLive(long maxLife) throws Exception {
        AppInfo bundled = SystemManager.getInstance().getConfig().getAppInfo();
        // config.json is the name under which the downloaded copy is kept in the app's files.
        LiveConfig live = new LiveConfig("config.json", bundled.getLiveConfigId(), bundled.getLiveConfigKey());
        live.prepare(context);
        live.setDownloader(downloader);
        live.setMaxLife(maxLife);
        return live.read(context);
    }

    private void startServer(File sample) throws Exception {
        // Serves the given sample folder on the default port, with a fresh data folder.
        server = StubServer.start(StubServer.DEFAULT_PORT, sample, tmp.newFolder("data"));
    }

    @Test
    public void fetchesTheDescriptionFromTheServer() throws Exception {
        startServer(new File("stubs/sample"));

        // The maximum life comes from the config.max.life setting, or -1 if it is absent.
        AppInfo info = readLive(SystemManager.getInstance().getConfig().getSettings().getLong("config.max.life", -1L));

        assertEquals("Feed Reader Live", info.getAppName());
        // The served description lists four sections.
        assertEquals(4, info.getSections().size());
        // entry pages append the css as it is, so it comes wrapped as in the bundled file
        assertEquals("<style>body {background-color:#ffffff}</style>",
                ((FeedEntryData) info.getSections().values().iterator().next()).getCustomCss());
        assertTrue(context.getFileStreamPath("config.json").exists());
    }

    @Test
    public void serverDownFallsBackToTheBundledFile() throws Exception {
        // No server runs here, so the download fails.
        AppInfo info = readLive(-1L);

        assertEquals("Feed Reader", info.getAppName());
        assertFalse(context.getFileStreamPath("config.json").exists());
    }

    @Test
    public void keptCopyIsUsedWhileYoungerThanMaxLife() throws Exception {
        startServer(new File("stubs/sample"));
        // The first read downloads and keeps a copy; the server is then stopped.
        readLive(60000L);
        server.stop();
        server = null;

        // Within 60 s of being kept, the copy is used with no server running.
        assertEquals("Feed Reader Live", readLive(60000L).getAppName());
        File kept = context.getFileStreamPath("config.json");
        // Backdates the kept copy by two minutes, past the 60 s life.
        kept.setLastModified(System.currentTimeMillis() - 120000L);
        // -1: the kept copy never expires
        assertEquals("Feed Reader Live", readLive(-1L).getAppName());
        // too old: downloaded again, which fails here
        assertEquals("Feed Reader", readLive(60000L).getAppName());
    }

    @Test
    public void unreadableDocumentFallsBackAndIsNotKept() throws Exception {
        File sample = tmp.newFolder("sample");
        new File(sample, "config").mkdirs();
        // The JSON lacks its closing brace, so the served document cannot be read.
        Files.write(new File(sample, "config/381393.json").toPath(),
                "{\"liveConfigKey\": \"live-381393\", \"appName\": \"Broken\"".getBytes(StandardCharsets.UTF_8));
        startServer(sample);

        // The bundled file is used, and the broken document is not kept.
        assertEquals("Feed Reader", readLive(-1L).getAppName());
        assertFalse(context.getFileStreamPath("config.json").exists());
    }
}
