/*
 * Cache entry kept in a file named by the MD5 hex of its URL, and keyed in the cache by that URL.
 * load asks the subclass's checkFile for a state first. A result whose 0x11000000-masked bits
 * equal 268435456, or the exact code 256, leads to fetch from the provider, but only while
 * connectivity reports CONNECTED. State, URL and the time of the last provider load round-trip as
 * strings through toMap and fromMap.
 */
package com.cyvotia.app381393.cache.remote;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.cache.loader.CacheEntry;
import com.cyvotia.app381393.cache.store.AndroidCachePersistable;
import com.cyvotia.app381393.loader.CacheKey;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.service.ConnectionState;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Md5Hasher;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements CacheEntry, CacheKey {

    protected String url;

    private int state;
    private int attempts;

    private long lastLoadTime;

    public RemoteCachePersistable() {
        state = 17895697;
        attempts = 0;
        // Stays -1 until a provider load returns a state whose masked bits equal 16777216.
        lastLoadTime = -1;
    }

    protected abstract int checkFile(Context context);

    protected abstract int fetch(Context context, ResultListener listener);

    @Override
    public final Comparable getKey() {
        return url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setState(int s) {
        state = s;
    }

    @Override
    public final String getFileName() {
        return Md5Hasher.md5Hex(url);
    }

    @Override
    public final void fromMap(Map map) {
        // A missing or non-numeric value makes parseInt or parseLong throw NumberFormatException.
        state = Integer.parseInt((String) map.get("result"));
        lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        url = (String) map.get("url");
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        map.put("result", String.valueOf(this.state));
        map.put("url", this.url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }

    @Override
    public final int load(Context context, ResultListener listener) {
        int result = checkFile(context);

        if ((result & 0x11000000) == 268435456) {
            // Here the provider's state always replaces the checkFile result, whether or not the
            // fetch succeeded.
            result = loadFromProvider(context, listener);
            if ((result & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
            }
        } else if (result == 256) {
            LogService.getLogger().warn(this.url + " has expired, force load from provider...");
            // For example, when offline the reload gives 268439824, its masked bits are not
            // 16777216, and load still returns 256.
            int reloaded = loadFromProvider(context, listener);

            if ((reloaded & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
                return reloaded;
            }
        }

        return result;
    }

    private int loadFromProvider(Context context, ResultListener listener) {
        if (SystemManager.getInstance().getConnectivity().getState().equals(ConnectionState.CONNECTED)) {
            return fetch(context, listener);
        } else {
            // Fixed code returned without calling fetch when the connection state is not
            // CONNECTED.
            return 268439824;
        }
    }

    @Override
    public final boolean readFile(Context context) {
        // Returns true without reading anything, so clear(ctx) on this entry also returns true and
        // leaves the fields unchanged.
        return true;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

}
