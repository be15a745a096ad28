package com.cyvotia.app381393.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.config.AppConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Stub server in a fresh data folder, the configuration started, and the modules stopped after. */
public abstract class StubTestHarness {
    public static final String DEVICE_ID = "device-42";
    protected StubServer server;
    protected File data;
    protected Application app;

    @Before public void startStub() throws Exception {
        data = Files.createTempDirectory("stub-data").toFile();
        server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/sample"), data);
        app = RuntimeEnvironment.getApplication();
        // The device id the configuration reads (never empty on a device).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        SystemManager.getInstance().getConfig().start(app);
    }

    @After public void stopStub() throws Exception {
        // The modules are static; stopping them makes the next test reload the configuration. The
        // database is not stopped with the others (screens stop it themselves).
        SystemManager.getInstance().getDatabase().stop(app);
        SystemManager.getInstance().stop(app);
        server.stop();
        // Puts back the settings a test changed.
        AppConfig.getInstance().load(app);
    }

    /** Sets a private field of one of the app's objects (e.g. a value parsed from config.json). */
    public static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Sets a key of the loaded settings (restored after the test). */
    public static void setting(String key, String value) throws Exception {
        Field f = AppConfig.class.getDeclaredField("properties");
        f.setAccessible(true);
        ((Properties) f.get(AppConfig.getInstance())).setProperty(key, value);
    }

    /** The main screen, created, once its first section has loaded (so no load outlives the test). */
    public static ActivityController<MainActivity> openMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        final ListView list = main.get().findViewById(R.id.feedview);
        final ViewFlipper flipper = main.get().findViewById(R.id.main_content_flipper);
        await("first section loaded", () -> flipper.getCurrentView() == list && list.getCount() > 0);
        return main;
    }

    /** Id of the child the main screen's content flipper shows. */
    public static int shown(MainActivity a) {
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.main_content_flipper);
        return flipper.getCurrentView().getId();
    }

    /** The stub server's address of a path. */
    public String url(String path) {
        return server.baseUrl() + path;
    }

    /** A string of the app's resources. */
    public String text(int id) {
        return app.getString(id);
    }

    /** Waits for the outcome dialog that follows a progress dialog, closes it and returns its message. */
    public static String outcome() throws Exception {
        await("outcome dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue(what, false);
    }
}
