/*
 * Builds the main screen with the AppInfo field adNetwork set to one ad network or another, then
 * checks what ends up in the ad_marker layout. The custom network is instead driven through
 * AdService directly, with a bare Activity as host. Settings from the harness set the millennial
 * ad type and height. One test makes the device offline before the screen is built.
 */
package com.cyvotia.app381393.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.service.AdService;
import com.cyvotia.app381393.util.Dimens;
import com.cyvotia.app381393.util.StubTestHarness;
import com.millennialmedia.android.MMAdView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsNetworkTest extends StubTestHarness {

    /** The main screen built for the given ad network; returns its ad marker. */
    private LinearLayout mainWithNetwork(String network) throws Exception {
        set(SystemManager.getInstance().getConfig().getAppInfo(), "adNetwork", network);
        // openMain comes from StubTestHarness; the ad marker is looked up in the activity it
        // creates.
        return (LinearLayout) openMain().get().findViewById(R.id.ad_marker);
    }

    @Test
    public void debugBannerIsAttachedUnderTheContent() throws Exception {
        LinearLayout marker = mainWithNetwork("debug");
        assertEquals(View.VISIBLE, marker.getVisibility());
        // The debug network's banner is an ImageView showing the banner drawable.
        ImageView banner = (ImageView) marker.getChildAt(0);
        assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        // the content makes room for the banner
        View flipper = ((View) marker.getParent()).findViewById(R.id.main_content_flipper);
        // A freshly inflated layout gives the flipper's margin from XML; the shown one must be 50
        // dp more, converted by Dimens.toPixels.
        View plain = LayoutInflater.from(app).inflate(R.layout.main, null).findViewById(R.id.main_content_flipper);
        assertEquals(((FrameLayout.LayoutParams) plain.getLayoutParams()).bottomMargin + Dimens.toPixels(50),
                ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void millennialViewCarriesConfiguredApidZoneAndHeight() throws Exception {
        setting("ads.millennial.type", "MMBannerAdTop");
        setting("ads.raw.height", "60");
        MMAdView ad = (MMAdView) mainWithNetwork("millennial").getChildAt(0);
        // The view carries the apid from the configuration.
        assertEquals("APID_PLACEHOLDER", ad.apid);
        assertEquals("MMBannerAdTop", ad.adType);
        assertEquals(String.valueOf(Dimens.toPixels(60)), ad.params.get("height"));
        // The width is the display's, in pixels already.
        assertEquals(String.valueOf(SystemManager.getInstance().getDisplay().getMetrics().widthPixels), ad.params.get("width"));
        // The view was asked to fetch an ad.
        assertTrue(ad.calledForAd);
    }

    @Test
    public void customNetworkLoadsTheAdTagAndReportsOnlyTheFirstFinish() throws Exception {
        set(SystemManager.getInstance().getConfig().getAppInfo(), "adNetwork", "custom");
        // The services are started again after the field changed, so getAd serves the custom
        // network.
        SystemManager.getInstance().start(app);
        AdService ads = SystemManager.getInstance().getAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger loaded = new AtomicInteger();
        WebView ad = (WebView) ads.createAdView(activity, new LinearLayout(activity));
        // Each callback from the ad view adds one to the counter.
        ads.loadAd(ad, loaded::incrementAndGet);

        String tag = "file:///android_asset/custom_ad_tag.html";
        assertEquals(tag, shadowOf(ad).getLastLoadedUrl());
        // Throws if the ad tag the WebView loads is not in the assets.
        app.getAssets().open("custom_ad_tag.html").close();
        WebViewClient client = shadowOf(ad).getWebViewClient();
        client.onPageFinished(ad, tag);
        // A second page finish must not call back again.
        client.onPageFinished(ad, tag);
        assertEquals(1, loaded.get());
    }

    @Test
    public void noNetworkAtStartMeansNoAd() throws Exception {
        // The device is offline before the main screen is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout marker = mainWithNetwork("debug");
        assertEquals(0, marker.getChildCount());
        assertEquals(View.GONE, marker.getVisibility());
    }
}
