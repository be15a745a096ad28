/*
 * Holds the app description built from one parsed JSON object. The constructor copies the scalar
 * settings with opt lookups, builds the nested Theme, LoginConfig and Ads objects, and indexes the
 * sections array three ways. The getters hand the values out as they are; the three maps are
 * returned without copying, so a caller that changes one changes this AppInfo. The device id is
 * the one value not taken from the JSON.
 */
package com.cyvotia.app381393.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.a.a.e;
import com.cyvotia.app381393.util.Strings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's description, parsed from config.json (bundled or live).
 */
public final class AppInfo {

    private int appId;
    private String appName;
    private String buildVersion;
    private String deviceId;
    private String serverUrl;
    private String liveConfigId;
    private String liveConfigKey;
    private String sessionKey;
    private String splashValue;
    private boolean loginRequired;
    private String loginUrl;
    private LoginConfig loginConfig;
    private boolean customHttpClientEnabled;
    private String adNetwork;
    private Ads ads;
    private boolean socializeEnabled;
    private String socializeKey;
    private String socializeSecret;
    private String facebookAppId;
    private Theme theme;
    /**
     * Made here, not read from the JSON.
     */
    private SessionStarter sessionStarter = new SessionStarter();
    // Sections by title in the order of config.json; entries and styles by feed url.
    private Map sections = new LinkedHashMap();
    private Map entries = new HashMap();
    private Map feedStyles = new HashMap();
    /**
     * Stays null when the sections array is empty.
     */
    private FeedEntryData defaultEntry;

    AppInfo(Context context, JSONObject json) throws JSONException {
        // opt lookups never fail: an absent or mistyped key gives 0, false or the empty string.
        this.appId = json.optInt("appId");
        this.appName = json.optString("appName");
        this.buildVersion = json.optString("buildVersion");
        // Read from the platform's secure settings rather than from the JSON.
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.serverUrl = json.optString("serverUrl");
        this.liveConfigId = json.optString("liveConfigId");
        this.liveConfigKey = json.optString("liveConfigKey");
        this.sessionKey = json.optString("sessionKey");
        // An absent splash key gives the empty string.
        this.splashValue = json.optString("splash");
        this.loginRequired = json.optBoolean("loginRequired");
        this.loginUrl = json.optString("loginUrl");
        // Unlike the scalars, the login, ads, socialize, theme and sections keys are required:
        // getJSONObject and getJSONArray throw JSONException when one is absent, and the whole
        // AppInfo fails.
        this.loginConfig = new LoginConfig(json.getJSONObject("login"));
        this.customHttpClientEnabled = json.optBoolean("customHttpClient");
        this.adNetwork = json.optString("adNetwork");
        this.ads = new Ads(json.getJSONObject("ads"));
        JSONObject socialize = json.getJSONObject("socialize");
        this.socializeEnabled = socialize.optBoolean("enabled");
        this.socializeKey = socialize.optString("key");
        this.socializeSecret = socialize.optString("secret");
        this.facebookAppId = socialize.optString("facebookAppId");
        this.theme = new Theme(json.getJSONObject("theme"));
        JSONArray list = json.getJSONArray("sections");
        for (int i = 0; i < list.length(); i++) {
            FeedEntryData entry = new FeedEntryData(list.getJSONObject(i));
            // A repeated title keeps its first position in the ordered map but now points to the
            // later section.
            this.sections.put(entry.getTitle(), entry);
            // A repeated url is overwritten too, so entries holds the last section with that url.
            this.entries.put(entry.getUrl(), entry);
            // A section enters feedStyles only when Strings.isBlank is false for its css or for
            // its html.
            if (!Strings.isBlank(entry.getCustomCss()) || !Strings.isBlank(entry.getCustomHtml())) {
                this.feedStyles.put(entry.getUrl(), entry);
            }
            // The first section is the one shown at start.
            if (this.defaultEntry == null) {
                // Set from the first array element only; a later section with the same title or
                // url replaces it in the maps but not here.
                this.defaultEntry = entry;
            }
        }
    }

    public final int getAppId() {
        return appId;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getBuildVersion() {
        return buildVersion;
    }

    /**
     * The platform's ANDROID_ID.
     */
    public final String getDeviceId() {
        return deviceId;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final String getLiveConfigId() {
        return liveConfigId;
    }

    public final String getLiveConfigKey() {
        return liveConfigKey;
    }

    public final String getSessionKey() {
        return sessionKey;
    }

    /**
     * Non-empty means the splash screen shows.
     */
    public final String getSplashValue() {
        return splashValue;
    }

    public final boolean isLoginRequired() {
        return loginRequired;
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    public final LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public final boolean isCustomHttpClientEnabled() {
        return customHttpClientEnabled;
    }

    public final String getAdNetwork() {
        return adNetwork;
    }

    public final Ads getAds() {
        return ads;
    }

    public final boolean isSocializeEnabled() {
        return socializeEnabled;
    }

    public final String getSocializeKey() {
        return socializeKey;
    }

    public final String getSocializeSecret() {
        return socializeSecret;
    }

    public final String getFacebookAppId() {
        return facebookAppId;
    }

    public final Theme getTheme() {
        return theme;
    }

    public final SessionStarter getSessionStarter() {
        return sessionStarter;
    }

    public final Map getSections() {
        return sections;
    }

    public final Map getEntries() {
        return entries;
    }

    public final Map getFeedStyles() {
        return feedStyles;
    }

    public final FeedEntryData getDefaultEntry() {
        return defaultEntry;
    }

    /**
     * Both colour keys are required: an absent key throws JSONException, text that
     * Color.parseColor can't read throws IllegalArgumentException, and either one fails the whole
     * AppInfo.
     */
    public static final class Theme {
        private int textColor;
        private int titleColor;

        Theme(JSONObject json) throws JSONException {
            // Colours as #rrggbb
            this.textColor = Color.parseColor(json.getString("textColor"));
            this.titleColor = Color.parseColor(json.getString("titleColor"));
        }

        public final int getTextColor() {
            return textColor;
        }

        public final int getTitleColor() {
            return titleColor;
        }
    }

    /**
     * An absent secure flag means false.
     */
    public static final class LoginConfig {
        private boolean secureConnectionRequired;

        LoginConfig(JSONObject json) {
            this.secureConnectionRequired = json.optBoolean("secure");
        }

        public final boolean isSecureConnectionRequired() {
            return secureConnectionRequired;
        }
    }

    /**
     * An absent apid gives the empty string.
     */
    public static final class Ads {
        private String apid;

        Ads(JSONObject json) {
            this.apid = json.optString("apid");
        }

        public final String getApid() {
            return apid;
        }
    }

    /**
     * Opens the analytics session with the given key.
     */
    public static final class SessionStarter {
        public final void start(Context context, String key) {
            e.a(context, key);
        }
    }
}
