package com.cyvotia.app381393.feedsync;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Creates the database helper that DatabaseHolder keeps.
 */
public interface SqliteOpenHelperFactory {
    OrmLiteSqliteOpenHelper getHelper(Context context);
}
