/*
 * Opens the app database through OrmLite at start. It reads the version and name from settings,
 * registers a factory that builds the helper from those fields, and gets the helper from a shared
 * holder. A disk database also starts a background purge task. Release cancels that task, closes
 * the helper and clears OrmLite's DAO cache.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.FeedPurgeTask;
import com.cyvotia.app381393.feedsync.DatabaseHolder;
import com.cyvotia.app381393.util.Base64Util;
import com.cyvotia.app381393.feedsync.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseService extends BaseService {

	private OrmLiteSqliteOpenHelper helper;
	
	
	/**
	 * Fields for configuration options
	 */
	int dbVersion;
	String dbName;

	private FeedPurgeTask purgeTask = null;
	private boolean inMemory;
	
	public DatabaseService() {
		super();		
		this.inMemory = false;
	}
	
	@Override
	public boolean isPersistent() {
		return false;
	}


	@Override
	protected boolean initialize(Context context) {
		boolean started = false;
		
		this.dbVersion = SystemManager.getInstance().getConfig().getSettings().getInt("db.version", 1);
		if(this.inMemory) {
			// In-memory mode names the database from a random number encoded as Base64, so each
			// start gets a new name.
			byte[] nameBytes = String.valueOf(Math.random()).getBytes();
			this.dbName = Base64Util.encode(nameBytes);
		}
		else {
			this.dbName = SystemManager.getInstance().getConfig().getSettings().getString("db.name", "cyvotia.db");
		}
		
		// The factory reads dbName and dbVersion from this service, so both must be set before the
		// helper is requested.
		SqliteOpenHelperFactory factory = new DbHelperFactory(this);
		
	
		// Set the factory for OrmLite to pull from
		DatabaseHolder.getInstance().setFactory(factory);
		
		
		// Get the helper
		this.helper = DatabaseHolder.getInstance().getHelper(context);
		started = this.helper != null;
		if(started && !this.inMemory) {
			// Any earlier purge task is cancelled before a new one starts, so only one runs.
			if(this.purgeTask != null) {
				this.purgeTask.cancel(true);
			}
			
			this.purgeTask = new FeedPurgeTask();
			this.purgeTask.execute(new Context[] {context});
		}
		
		return started;
	}
	
	@Override
	protected void release (Context context) throws IOException {
		try {
			if(this.purgeTask != null) {
				this.purgeTask.cancel(true);
				this.purgeTask = null;
			}
			
			DatabaseHolder.getInstance().closeHelper();
		} 
		catch (Exception e) {
			ErrorReporter.report(e);
		}
		finally {
			DaoManager.clearCache();
		}
		
		super.release(context);
	}

	public OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}

}
