package com.cyvotia.app381393.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The page of the html section: a WebView with JavaScript on, showing the bundled www/index.html.
 * Hosted by PhoneGapActivityGroup inside PhoneGapTabActivity.
 *
 */
public class PhoneGapActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/www/index.html");
    }
}
