/*
 * Reaches the Entity and FeedEntity tables through ORMLite DAOs from the shared database helper,
 * and trims stored entries. purgeExcess reads urls of status-1 entries with a raw cursor and picks
 * those past the first max. It then passes them to FeedEntryPurger in one transaction, so either
 * all chosen entries go or none does. The DAOs are package-visible for the purger.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.FeedEntity;
import com.cyvotia.app381393.feedsync.DatabaseHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedEntryStore {

	private TransactionManager transactions;
	private OrmLiteSqliteOpenHelper helper;
	Dao entityDao;
	Dao feedEntityDao;

	public FeedEntryStore(Context context) throws SQLException {
		helper = DatabaseHolder.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		transactions = new TransactionManager(helper.getConnectionSource());
	}

	/**
	 * Nothing is deleted until more than max entries have status 1. The query has no ORDER BY, so
	 * which rows survive depends on the order SQLite returns them. Returns the number of Entity
	 * rows deleted.
	 */
	public final int purgeExcess(int max) throws SQLException {
		int purged = 0;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db
					.rawQuery(
							"SELECT E.url FROM Entity E where E.status=?",
							new String[] { String.valueOf(1) });
			Set urls = null;
			if (cursor.getCount() >= max) {
				int pos = -1;
				// Moves onto row index max, skipping the rows kept. With 105 rows and max 100 the
				// cursor stops on index 100 and the loop below collects the last 5 urls. With
				// exactly 100 rows the final move fails, isAfterLast is true and nothing is
				// collected.
				while (pos < max && cursor.moveToNext()) {
					++pos;
				}

				if (!cursor.isAfterLast()) {
					urls = new HashSet<String>();
					do {
						urls.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			}

			// The cursor is closed before the transaction runs; the finally block closes it only
			// if an exception skipped this line.
			cursor.close();

			if (urls != null && urls.size() > 0) {
				purged = (Integer) transactions
						.callInTransaction(new FeedEntryPurger(this, urls));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return purged;
	}
}
