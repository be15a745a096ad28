package com.cyvotia.app381393.config;

import android.content.Context;

import com.cyvotia.app381393.net.Downloader;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Json;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's description downloaded from serverUrl/config/<id>?key=<key> (serverUrl of the bundled
 * file). The downloaded copy is kept in the app's files under the bundled name and used while it
 * is younger than the max life; when the download fails the bundled file is used.
 */
public final class LiveConfig {

    private String fileName;
    private String liveId;
    private String liveKey;
    private Downloader downloader;
    // -1: the kept copy never expires
    private long maxLife = -1;
    private File keptFile;

    public LiveConfig(String fileName, String liveId, String liveKey) {
        this.fileName = fileName;
        this.liveId = liveId;
        this.liveKey = liveKey;
    }

    public final void prepare(Context context) {
        this.keptFile = context.getFileStreamPath(this.fileName);
    }

    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final void setMaxLife(long maxLife) {
        this.maxLife = maxLife;
    }

    public final AppInfo read(Context context) throws IOException, JSONException {
        if (this.keptFile.exists() && (this.maxLife == -1
                || System.currentTimeMillis() - this.keptFile.lastModified() < this.maxLife)) {
            InputStream s = new FileInputStream(this.keptFile);
            try {
                return new AppInfo(context, Json.readJson(s));
            } finally {
                s.close();
            }
        }

        AppInfo bundled = new ConfigFile(this.fileName).read(context);
        String url = bundled.getServerUrl() + "/config/" + this.liveId + "?key=" + this.liveKey;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int status = this.downloader.download(url, data, null);
        // 16777216 (0x01000000) in the bits 0x11000000 is success
        if ((status & 0x11000000) != 16777216) {
            LogService.getLogger().warn("Live config download failed [" + status + "], using the bundled file");
            return bundled;
        }
        AppInfo live;
        try {
            live = new AppInfo(context, new JSONObject(data.toString("UTF-8")));
        } catch (JSONException e) {
            LogService.getLogger().warn("Live config unreadable, using the bundled file");
            return bundled;
        }
        OutputStream s = context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
        try {
            data.writeTo(s);
        } finally {
            s.close();
        }
        return live;
    }
}
