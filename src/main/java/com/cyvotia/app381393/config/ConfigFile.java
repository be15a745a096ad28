/*
 * Opens the named asset, parses it as JSON and builds an AppInfo with the caller's context; the
 * stream is closed in every case, and a missing asset or bad JSON reaches the caller as an
 * exception.
 */
package com.cyvotia.app381393.config;

import android.content.Context;

import com.cyvotia.app381393.util.Json;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * The app's description bundled as an asset.
 */
public final class ConfigFile {

    private String name;

    public ConfigFile(String name) {
        this.name = name;
    }

    public final AppInfo read(Context context) throws IOException, JSONException {
        InputStream s = context.getAssets().open(this.name);
        try {
            return new AppInfo(context, Json.readJson(s));
        } finally {
            s.close();
        }
    }
}
