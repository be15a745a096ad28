package com.cyvotia.app381393.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.ads.AdCallback;
import com.cyvotia.app381393.sections.SectionClickListener;
import com.cyvotia.app381393.sections.SectionListBinder;

/**
 * Wraps the PhoneGapActivity inside of a TabActivity so that navigation tabs can be used.
 *
 */
public class PhoneGapTabActivity extends TabActivity {
    View adView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);

        // No window transitions here
        getWindow().setWindowAnimations(0);

        // The launching intent must carry extras, or this throws a NullPointerException.
        String section = this.getIntent().getExtras().getString("section");
        if (section != null) {
            ((TextView) findViewById(R.id.slider_text)).setText(section);
        }

        TabHost tabHost = getTabHost();

        Intent intent;
        TabHost.TabSpec tabSpec;

        intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // The same extras are passed down to the group and then to the hosted activity.
        intent.putExtras(getIntent().getExtras());
        tabSpec = tabHost.newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources()
                        .getDrawable(R.drawable.icon))
                .setContent(intent);
        tabHost.addTab(tabSpec);

        // There is one tab, so it is always tab 0.
        tabHost.setCurrentTab(0);

        LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
        // When ads are disabled, adView stays null, and the click listener then has no ad to
        // refresh.
        if (SystemManager.getInstance().getAd().isAdsEnabled()) {
            adView = SystemManager.getInstance().getAd().createAdView(this, adMarker);
            // The ad is shown only after it loads; the attacher adds it to the marker then.
            AdCallback adCallback = new AdViewAttacher(this, adMarker);
            SystemManager.getInstance().getAd().loadAd(adView, adCallback);
        }

        SectionClickListener listener = new PhoneGapSectionClickListener(this,
                adView);

        SectionListBinder.setupSectionList(this, listener);
    }

    @Override
    protected void onDestroy() {
        // The ad is detached from its parent first, if it has one. WebView ads are then destroyed to
        // free their resources.
        if (adView != null) {
            // An ad that never loaded was never attached.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            if (adView instanceof WebView) {
                WebView web = (WebView) adView;
                web.destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    /**
     * Back closes the whole tab activity rather than moving through tab history.
     */
    @Override
    public void onBackPressed() {
        // If you are in an environment with the tabs, then punt backwards.
        this.finish();
        // Turn off the transition effect
        this.overridePendingTransition(0, 0);
    }
}
