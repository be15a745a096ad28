package com.cyvotia.app381393.config;

import org.json.JSONObject;

/**
 * One section of config.json. The url is also the section's key, and the type (rss, album,
 * message or html) names its view.
 */
public final class FeedEntryData {

    private String title;
    private String url;
    private String type;
    private String iconName;
    private String customCss;
    private String customHtml;

    FeedEntryData(JSONObject json) {
        this.title = json.optString("title");
        this.url = json.optString("url");
        this.type = json.optString("type");
        // Absent values stay null: no icon is drawn and no style is added.
        this.iconName = json.optString("icon", null);
        this.customCss = json.optString("css", null);
        this.customHtml = json.optString("html", null);
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getType() {
        return type;
    }

    /**
     * A file name in the asset folder tabbar_images.
     */
    public final String getIconName() {
        return iconName;
    }

    public final String getCustomCss() {
        return customCss;
    }

    public final String getCustomHtml() {
        return customHtml;
    }
}
