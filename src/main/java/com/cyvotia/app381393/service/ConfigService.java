/*
 * Loads the app settings and app info at start and exposes them to the rest of the app. The
 * bundled config.json is read first. When config.live.enabled is set, a live config is built from
 * the ids in that file and fetched through a chained downloader made of HttpClient and HttpUrl
 * downloaders, and its result replaces the bundled info. Release drops both values and frees the
 * downloader, so a later start loads everything again.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.config.ConfigFile;
import com.cyvotia.app381393.config.LiveConfig;
import com.cyvotia.app381393.net.ChainedDownloader;
import com.cyvotia.app381393.net.HttpClientDownloader;
import com.cyvotia.app381393.net.HttpUrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigService extends BaseService {
    
    private ChainedDownloader downloader;
    private AppInfo appInfo;
    private AppConfig settings;
    
    @Override
    protected boolean initialize(Context context) throws IOException, JSONException {
        
        boolean initialized = false;
        
        // Skips loading when both values are already set, so a repeated initialize keeps what it
        // already has.
        if(this.appInfo == null || this.settings == null) {
            
            this.settings = AppConfig.getInstance();
            this.settings.load(context);
            ConfigFile configFile = new ConfigFile("config.json");
            AppInfo info = configFile.read(context);
            // Without live config, the bundled config.json is used. With it, the live result
            // replaces it. The field is set only once that read is done, so a start that fails
            // in it reads again on the next start.
            boolean useLive = this.settings.getBoolean("config.live.enabled");
            if(useLive) {
                String liveConfigId = info.getLiveConfigId();
                String liveConfigKey = info.getLiveConfigKey();
                LiveConfig liveConfig = new LiveConfig("config.json", liveConfigId, liveConfigKey);
                liveConfig.prepare(context);
                this.downloader = new ChainedDownloader(new HttpClientDownloader(context), new HttpUrlDownloader(context));
                this.downloader.init(context);
                liveConfig.setDownloader(this.downloader);
                // A max life of -1 is used when config.max.life is not set.
                liveConfig.setMaxLife(this.settings.getLong("config.max.life", -1l));
                info = liveConfig.read(context);
            }
            this.appInfo = info;
            
        }
        
        // Success is reported whenever no exception escapes; a failure reaches the caller as an
        // IOException or JSONException from start instead.
        initialized = true;
        
        return initialized;
    }

    @Override
    protected void release(Context context) {
        this.settings = null;
        this.appInfo = null;
        // The downloader exists only when live config was used on an earlier start.
        if(this.downloader != null) {
            this.downloader.release(context);
        }
    }
    
    public final AppInfo getAppInfo() {
        return appInfo;
    }
    
    public final AppConfig getSettings() {
        return settings;
    }
    
}
