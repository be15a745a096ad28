/*
 * Builds a new database helper each time it is asked, using the name and version that the owning
 * DatabaseService set during its initialize. It reads those fields at call time, not at
 * construction.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.feedsync.AppDatabaseHelper;
import com.cyvotia.app381393.feedsync.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory implements SqliteOpenHelperFactory {

	private DatabaseService service;
	
	DbHelperFactory(DatabaseService service) {
		this.service = service;
	}
	
	@Override
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new AppDatabaseHelper(context, this.service.dbName, this.service.dbVersion);
	}

	
	
}
