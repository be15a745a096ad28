/*
 * Holds one process-wide OrmLite open helper, created lazily through a replaceable factory that
 * defaults to an AppDatabaseHelper on "cyvotia.db" at version 1. getHelper builds it once and then
 * reuses it. closeHelper closes it and clears it, so the next getHelper builds a fresh one.
 */
package com.cyvotia.app381393.feedsync;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHolder {
    private static final DatabaseHolder INSTANCE = new DatabaseHolder();

    private SqliteOpenHelperFactory factory;

    /**
     * volatile lets the unlocked first null check in getHelper see a fully assigned helper; it is
     * the other half of the double-checked lock.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;

    private DatabaseHolder() {
    }
    
    public static final DatabaseHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The factory is read only while no helper exists, so a new one takes effect on the first
     * getHelper call, or on the first call after closeHelper.
     */
    public void setFactory(SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }

    public OrmLiteSqliteOpenHelper getHelper(Context context) {
        if (helper == null) {
        	synchronized (this) {
        		if (helper == null) {
        			if (factory == null) 
        				factory = new SqliteOpenHelperFactory() {
        					public OrmLiteSqliteOpenHelper getHelper(Context context) {
        						return new AppDatabaseHelper(context, "cyvotia.db", 1);
        					}
        				};
        			
        			helper = factory.getHelper(context);
        		}
        	}
        }
        return helper;
    }

    public void closeHelper() {
    	synchronized (this) {
    		if (helper != null) {
	    		try {
	    			helper.close();
				}
				catch (NullPointerException e) {}
				
	            helper = null;
	        }
		}
    }
}
