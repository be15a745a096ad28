/*
 * Cache item that can load itself for a listener, and tracks a load state code and a count of load
 * attempts.
 */
package com.cyvotia.app381393.cache.loader;

import android.content.Context;

import com.cyvotia.app381393.cache.CacheStore;
import com.cyvotia.app381393.listener.ResultListener;

public interface CacheEntry extends CacheStore {
    int load(Context context, ResultListener listener);
    void setState(int state);
    boolean isValid();

    int getState();
    int getAttempts();
    void incrementAttempts();

}
