/*
 * Creates and upgrades the app's SQLite schema by running SQL statement scripts from the app
 * assets through SqliteStatementRunner. It runs db_create.xml when the database is first created
 * and db_update.xml when the version number rises. Script failures go to ErrorReporter instead of
 * being thrown, so opening the database goes on either way.
 */
package com.cyvotia.app381393.feedsync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.error.ReportedException;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.statement.SqliteStatementRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private Context context;

    private String name;

    public AppDatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);

        this.context = context;
        this.name = databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LogService.getLogger().debug("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + name);

        SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_create.xml");
        try {
            runner.runFromAssets(context);
        } catch (ReportedException e) {
            ErrorReporter.report(e);
        }

        // With oldVersion 1 and newVersion 0, the newVersion > oldVersion check in onUpgrade
        // fails, so this call only logs and runs no update script.
        onUpgrade(db, connectionSource, 1, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogService.getLogger().debug("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

        // The whole update script runs for any rise, whatever the old and new numbers are; an
        // equal or lower version does nothing.
        if (newVersion > oldVersion) {
            SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_update.xml");
            try {
                runner.runFromAssets(context);
            } catch (ReportedException e) {
                ErrorReporter.report(e);
            }
        }
    }
}
