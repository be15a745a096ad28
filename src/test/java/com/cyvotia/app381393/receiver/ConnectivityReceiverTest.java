/*
 * Sends airplane mode and connectivity broadcasts through Robolectric and checks that the
 * connectivity state held by SystemManager follows them, and that the image memory cache downloads
 * only while connected. After each broadcast the main looper is idled so the receiver has run
 * before the state is read; each cache load is then checked through the ImageCacheRef state and
 * its cache file.
 */
package com.cyvotia.app381393.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.image.cache.ImageCacheRef;
import com.cyvotia.app381393.image.cache.ImageMemoryCache;
import com.cyvotia.app381393.service.ConnectionState;
import com.cyvotia.app381393.util.StubTestHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest extends StubTestHarness {
    /**
     * The image state expected after a load while offline; compared whole, unlike the masked check
     * of a download.
     */
    private static final int NO_CONNECTION = 268439824;

    private void broadcast(boolean airplane, String action) {
        ShadowSettings.setAirplaneMode(airplane);
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverFollowsAirplaneModeAndGatesImageDownloads() throws Exception {
        SystemManager.getInstance().start(app);
        ImageMemoryCache cache = SystemManager.getInstance().getImageCache().getImageCache();
        String url = server.baseUrl() + "/images/news1.png";

        // The same reference is kept so its state can be polled after each load.
        final ImageCacheRef image = (ImageCacheRef) cache.get(url);

        broadcast(true, Intent.ACTION_AIRPLANE_MODE_CHANGED);
        assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivity().getState());
        cache.load(url, null);
        await("not downloaded", () -> image.getState() == NO_CONNECTION);
        assertFalse(image.getCacheFile(app).exists());

        // The network is lost with airplane mode off.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored after the disconnect.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With airplane mode off and no active network the state is DISCONNECTED, not
        // AIRPLANE_MODE.
        broadcast(false, ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(ConnectionState.DISCONNECTED, SystemManager.getInstance().getConnectivity().getState());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        broadcast(false, ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivity().getState());
        cache.load(url, null);
        // Only the bits under the mask 0x11000000 are checked, and they must equal 0x01000000.
        await("downloaded", () -> (image.getState() & 0x11000000) == 0x01000000);
        assertTrue(image.getCacheFile(app).exists());
    }
}
