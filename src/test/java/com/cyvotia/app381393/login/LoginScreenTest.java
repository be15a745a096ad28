/*
 * Exercises LoginActivity against the stub server by setting the username and password fields
 * directly, clicking submit and reading the message in the outcome dialog. The tests cover when
 * submit is enabled, the path from SplashActivity through login to MainActivity, and the field
 * reset after wrong credentials. They also cover keeping the outcome across a configuration
 * change, the secure-client path, and the separate messages for a server error and an unreachable
 * server. Some tests change AppInfo settings through set before building a screen.
 */
package com.cyvotia.app381393.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.activity.SplashActivity;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.util.StubTestHarness;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends StubTestHarness {

    private LoginActivity open(String url) {
        // The login URL reaches the screen through this intent extra.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("com.cyvotia.app381393.UiExtra.URL", url);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the credentials, taps submit and returns the outcome dialog's message. */
    private String submit(LoginActivity login, String user, String password) throws Exception {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.submitButton.performClick();
        return outcome();
    }

    @Test
    public void submitEnablesOnlyWhenBothFieldsHoldText() {
        LoginActivity login = open(server.baseUrl() + "/login");
        assertFalse(login.submitButton.isEnabled());
        login.usernameField.setText("demo");
        assertFalse(login.submitButton.isEnabled());
        login.passwordField.setText("  ");
        // Blank text counts as empty, so a password of spaces keeps submit disabled.
        assertFalse(login.submitButton.isEnabled());
        login.passwordField.setText("secret");
        assertTrue(login.submitButton.isEnabled());
    }

    @Test
    public void splashOpensLoginAndValidCredentialsOpenMain() throws Exception {
        AppInfo info = SystemManager.getInstance().getConfig().getAppInfo();
        set(info, "loginRequired", true);
        set(info, "splashValue", "");
        // With login required and the splash value empty, create is expected to start
        // LoginActivity directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from the splash's own intent rather than through open().
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.usernameField.setText("demo");
        login.passwordField.setText("secret");
        login.submitButton.performClick();
        // A valid login finishes the screen asynchronously, after which MainActivity is the next
        // started activity.
        await("login finished", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCredentialsShowInvalidMessageAndClearPassword() throws Exception {
        LoginActivity login = open(server.baseUrl() + "/login");
        assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), submit(login, "demo", "wrong"));
        // Wrong credentials clear the password, which in turn disables submit, and the screen
        // stays open.
        assertEquals("", login.passwordField.getText().toString());
        assertFalse(login.submitButton.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void turningTheDeviceDuringLoginKeepsItsOutcome() throws Exception {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("com.cyvotia.app381393.UiExtra.URL", server.baseUrl() + "/login");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        screen.get().usernameField.setText("demo");
        screen.get().passwordField.setText("wrong");
        screen.get().submitButton.performClick();
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The landscape configuration is applied while the request is still pending. The outcome
        // must still reach the dialog and the password field of the screen the controller now
        // holds.
        screen.configurationChange(turned);
        assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), outcome());
        assertEquals("", screen.get().passwordField.getText().toString());
    }

    @Test
    public void secureSettingSendsThroughTheSecureClient() throws Exception {
        set(SystemManager.getInstance().getConfig().getAppInfo().getLoginConfig(), "secureConnectionRequired", true);
        // A server that answers in plain text, so the secure client's TLS handshake fails.
        final ServerSocket plain = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = plain.accept()) {
                s.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes());
            } catch (IOException ignored) { }
        }).start();
        LoginActivity login = open("https://127.0.0.1:" + plain.getLocalPort() + "/login");
        // The secureConnectionRequired setting shows up as the screen's secureConnection flag.
        assertTrue(login.secureConnection);
        // The failed handshake maps to the secure-connection message.
        assertEquals(text(R.string.login_activity_secure_connection_error_notification), submit(login, "demo", "secret"));
        plain.close();
    }

    @Test
    public void serverErrorThenUnreachableServerEachShowTheirOwnMessage() throws Exception {
        // A non-2xx answer is a server error.
        LoginActivity login = open(server.baseUrl() + "/no-login-here");
        assertEquals(text(R.string.login_activity_server_error_notification), submit(login, "demo", "secret"));
        // With the server stopped, the same screen submits again and gets the network message. The
        // password is kept this time, unlike after wrong credentials.
        server.stop();
        assertEquals(text(R.string.login_activity_network_error_notification), submit(login, "demo", "secret"));
        assertEquals("secret", login.passwordField.getText().toString());
        // The shared stub server is brought back up after this test stopped it.
        startStub();
    }
}
