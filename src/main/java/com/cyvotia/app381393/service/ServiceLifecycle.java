/*
 * Contract every app service follows: start and stop bracket its life, isPersistent reports
 * whether it persists, and the on* methods mirror the activity lifecycle callbacks.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface ServiceLifecycle {
    
    void start(Context context) throws IOException, ClassNotFoundException, 
        IllegalAccessException, InstantiationException, JSONException;
    
    void stop(Context context) throws IOException;
    
    boolean isPersistent();
    
    void onStart(Context context);
    
    void onStop(Context context);
    
    void onPause(Context context);
    
    void onResume(Context context);

}
