/*
 * Holds one shared Properties table, filled from the settings asset by load and read through typed
 * getters that parse the stored text on every call. load must run before any getter finds a key,
 * and a second load adds keys and overwrites the ones already read.
 */
package com.cyvotia.app381393.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings: flat dotted keys read from the asset settings.properties. An absent key
 * gives the caller's default, or false, null and 0.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final Properties properties = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The asset stream is closed in finally, also when reading fails.
     */
    public final void load(Context context) throws IOException {
        InputStream s = context.getAssets().open("settings.properties");
        try {
            this.properties.load(s);
        } finally {
            s.close();
        }
    }

    /**
     * Only a value equal to "true", in any letter case, gives true.
     */
    public final boolean getBoolean(String key) {
        return Boolean.parseBoolean(this.properties.getProperty(key));
    }

    public final String getString(String key) {
        return this.properties.getProperty(key);
    }

    public final String getString(String key, String defaultValue) {
        return this.properties.getProperty(key, defaultValue);
    }

    /**
     * A present value that is not a whole number throws NumberFormatException; the default covers
     * only an absent key.
     */
    public final int getInt(String key, int defaultValue) {
        String value = this.properties.getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public final long getLong(String key, long defaultValue) {
        String value = this.properties.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public final float getFloat(String key) {
        String value = this.properties.getProperty(key);
        return value == null ? 0f : Float.parseFloat(value);
    }
}
