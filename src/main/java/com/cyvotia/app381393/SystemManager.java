/*
 * Keeps one process-wide registry of service modules, each filed under an integer key for lookup
 * and also appended to a list in registration order. getInstance fills the registry on its first
 * call and again after stop has reset it, so each stop is followed by fresh service objects on the
 * next getInstance. start and the onStart, onStop, onPause and onResume forwards walk the list in
 * registration order, while stop walks a reversed copy taken at start. Every per-module call sits
 * in its own try block, so one failing module is reported and the rest still run.
 */
package com.cyvotia.app381393;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.service.AdService;
import com.cyvotia.app381393.service.AnalyticsService;
import com.cyvotia.app381393.service.CacheService;
import com.cyvotia.app381393.service.ConfigService;
import com.cyvotia.app381393.service.ConnectivityService;
import com.cyvotia.app381393.service.DatabaseService;
import com.cyvotia.app381393.service.DisplayService;
import com.cyvotia.app381393.service.FeedService;
import com.cyvotia.app381393.service.ImageCacheService;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.service.MessageService;
import com.cyvotia.app381393.service.NavigationService;
import com.cyvotia.app381393.service.ServiceLifecycle;
import com.cyvotia.app381393.service.SessionService;
import com.cyvotia.app381393.service.ViewService;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements ServiceLifecycle
{
    /**
     * Created when the class loads, but left empty until getInstance registers the modules.
     */
    private static SystemManager instance = null;
    static {
            instance = new SystemManager();
        }

    /**
     * Keys are spaced by ten and serve only lookup; the order modules start in comes from the
     * registration order in getInstance, not from key size.
     */
    public static int keyLog = 10;
    private static int keyDisplay = 20;
    
    private static int keyConfig = 30;
    private static int keyCache = 40;
    private static int keyImageCache = 50;
    private static int keyMessage = 60;
    private static int keyNavigation = 70;
    
    private static int keyAd = 80;
    private static int keyAnalytics = 90;
    
    private static int keyView = 100;
    private static int keySession = 110;
    private static int keyConnectivity = 120;
    private static int keyDatabase = 130;
    private static int keyFeed = 140;
    
    /**
     * Key-to-module map read by getModule; its sorted order is never used for lifecycle calls.
     */
    private Map modules = new TreeMap();
    /**
     * Registration order; start and the onStart, onStop, onPause and onResume forwards iterate
     * this list.
     */
    private List moduleList = Collections.synchronizedList(new LinkedList());
    /**
     * Reversed copy of moduleList taken at start; stop walks it, and only the next start rebuilds
     * it.
     */
    private List destroyOrder = Collections.synchronizedList(new LinkedList());

    /**
     * False before the first getInstance and again after stop; while false, getInstance registers
     * a new set of service objects.
     */
    private boolean initialized = false;
    
    private SystemManager()
    {
    }

    public static SystemManager getInstance()
    {
        // Example: getInstance, start, stop, getInstance leaves the second call with fourteen
        // newly constructed services, since stop cleared both collections and reset this flag.
        if (!instance.initialized) {
            
            instance.register(SystemManager.keyLog, new LogService());
            instance.register(SystemManager.keyDisplay, new DisplayService());
            
            instance.register(SystemManager.keyConfig, new ConfigService());
            instance.register(SystemManager.keyCache, new CacheService());
            instance.register(SystemManager.keyImageCache, new ImageCacheService());
            
            // Registered before keyMessage even though its key is larger, so it starts earlier.
            instance.register(SystemManager.keyDatabase, new DatabaseService());
            instance.register(SystemManager.keyMessage, new MessageService());
            instance.register(SystemManager.keyNavigation, new NavigationService());
            
            instance.register(SystemManager.keyAd, new AdService());
            instance.register(SystemManager.keyAnalytics, new AnalyticsService());
            
            instance.register(SystemManager.keyView, new ViewService());
            instance.register(SystemManager.keySession, new SessionService());
            
            instance.register(SystemManager.keyConnectivity, new ConnectivityService());
            instance.register(SystemManager.keyFeed, new FeedService());
            
            instance.initialized = true;
        }
        return instance;
    }
    
    @Override
    public final boolean isPersistent() { return true; }
    
    /**
     * Each getter casts the module stored under its key; a module of another type under that key
     * would throw ClassCastException, and an empty slot yields null.
     */
    public final LogService getLog() { return (LogService) getModule(SystemManager.keyLog); }
    public final DisplayService getDisplay() { return (DisplayService) getModule(SystemManager.keyDisplay); }
    
    public final ConfigService getConfig() { return (ConfigService) getModule(SystemManager.keyConfig); }
    public final CacheService getCache() { return (CacheService) getModule(SystemManager.keyCache); }
    public final ImageCacheService getImageCache() { return (ImageCacheService) getModule(SystemManager.keyImageCache); }
    public final MessageService getMessage() { return (MessageService) getModule(SystemManager.keyMessage); }
    public final NavigationService getNavigation() { return (NavigationService) getModule(SystemManager.keyNavigation); }

    public final AdService getAd() { return (AdService) getModule(SystemManager.keyAd); }
    public final AnalyticsService getAnalytics() { return (AnalyticsService) getModule(SystemManager.keyAnalytics); }

    public final ViewService getView() { return (ViewService) getModule(SystemManager.keyView); }

    public final ConnectivityService getConnectivity() { return (ConnectivityService) getModule(SystemManager.keyConnectivity); }
    public final DatabaseService getDatabase() { return (DatabaseService) getModule(SystemManager.keyDatabase); }
    public final FeedService getFeed() { return (FeedService) getModule(SystemManager.keyFeed); }
    
    /**
     * A repeated key replaces the map entry, but the list keeps both modules, so both still
     * receive every lifecycle call.
     */
    private void register(int key, ServiceLifecycle module)
    {
        modules.put(key, module);
        moduleList.add(module);
    }
    
    /**
     * Returns null for a key that was never registered, and for every key after stop until
     * getInstance runs again.
     */
    public final ServiceLifecycle getModule(int key)
    {
        return (ServiceLifecycle) modules.get(key);
    }

    @Override
    public final synchronized void start(Context context)
    {
        // modules are stopped in the reverse of their start order
        destroyOrder.clear();
        // The reversed copy is taken before any module starts, so stop also reaches modules whose
        // start threw. Example: registration Log, Display, Config gives stop order Config,
        // Display, Log.
        destroyOrder.addAll(moduleList);
        Collections.reverse(destroyOrder);
        Iterator i = moduleList.iterator();
        while (i.hasNext()) {
            try {
                ServiceLifecycle module = (ServiceLifecycle) i.next();
                // Modules reporting isPersistent false are skipped here and in every other
                // lifecycle method of this class.
                if (module.isPersistent()) {
                    LogService.getLogger().info("Creating " + module.getClass().getSimpleName());
                    module.start(context);
                }
            }
            catch (Exception e) { ErrorReporter.report(e); }
        }
        LogService.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void stop(Context context)
    {
        // If stop runs without an earlier start, this list is empty and no module is stopped, yet
        // the collections below are still cleared.
        Iterator i = destroyOrder.iterator();
        while (i.hasNext()) {
            try {
                ServiceLifecycle module = (ServiceLifecycle) i.next();
                if (module.isPersistent()) {
                    LogService.getLogger().info("Destroying " + module.getClass().getSimpleName());
                    module.stop(context);
                }
            }
            catch (Exception e) { ErrorReporter.report(e); }
        }
        // Dropping the modules and the flag makes the next getInstance build new service objects;
        // destroyOrder keeps its entries until the next start clears it.
        modules.clear();
        moduleList.clear();
        this.initialized = false;
        LogService.getLogger().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onStart(Context context)
    {
        Iterator i = moduleList.iterator();
        while (i.hasNext()) {
            try {
                ServiceLifecycle module = (ServiceLifecycle) i.next();
                if (module.isPersistent()) {
                    module.onStart(context);
                }
            }
            catch (Exception e) { ErrorReporter.report(e); }
        }
    }

    @Override
    public final synchronized void onStop(Context context)
    {
        // Unlike stop, onStop and onPause forward in registration order rather than reversed.
        Iterator i = moduleList.iterator();
        while (i.hasNext()) {
            try {
                ServiceLifecycle module = (ServiceLifecycle) i.next();
                if (module.isPersistent()) {
                    module.onStop(context);
                }
            }
            catch (Exception e) { ErrorReporter.report(e); }
        }
    }

    @Override
    public final synchronized void onPause(Context context)
    {
        Iterator i = moduleList.iterator();
        while (i.hasNext()) {
            try {
                ServiceLifecycle module = (ServiceLifecycle) i.next();
                if (module.isPersistent()) {
                    module.onPause(context);
                }
            }
            catch (Exception e) { ErrorReporter.report(e); }
        }
    }

    @Override
    public final synchronized void onResume(Context context)
    {
        Iterator i = moduleList.iterator();
        while (i.hasNext()) {
            try {
                ServiceLifecycle module = (ServiceLifecycle) i.next();
                if (module.isPersistent()) {
                    module.onResume(context);
                }
            }
            catch (Exception e) { ErrorReporter.report(e); }
        }
    }
}
