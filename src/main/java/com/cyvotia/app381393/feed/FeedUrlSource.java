/*
 * Stores synchronization results for one Feed through ORMLite, carrying out the FeedSynchronizer
 * operations. getExisting lists urls linked to the feed, and findMatches tells which given
 * entities already have an Entity row. insert saves entities and their feed links through
 * SaveEntitiesCall, and delete passes entities to MarkEntriesRead, each write in its own
 * transaction. SQL errors are reported and become null, partial or zero results rather than
 * exceptions. The package-visible feed and DAO fields are read by SaveEntitiesCall.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.feed.components.FeedEntity;
import com.cyvotia.app381393.feedsync.DatabaseHolder;
import com.cyvotia.app381393.feedsync.FeedSynchronizer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FeedUrlSource extends FeedSynchronizer {
	/**
	 * Passed to queryRaw in findMatches, whose query text has no ? placeholders to fill.
	 */
	private static final String[] EMPTY_ARGS = new String[0];
	private OrmLiteSqliteOpenHelper helper;
	Feed feed;

	Dao entityDao;
	Dao feedEntityDao;
	private TransactionManager transactions;

	public FeedUrlSource(Context context, Feed theFeed) throws SQLException {
		helper = DatabaseHolder.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		feed = theFeed;
		transactions = new TransactionManager(helper.getConnectionSource());
	}

	@Override
	public final Collection getExisting() {
		Set exists = null;
		GenericRawResults result = null;
		try {
			// Joins Entity to FeedEntity to Feed so only entries linked to this feed's id come
			// back; the id is a bound argument.
			result = entityDao
							.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
									String.valueOf(feed.getId()));

			exists = new TreeSet();
			Iterator cursor = result.getResults().iterator();
			while (cursor.hasNext()) {
				String[] row = (String[]) cursor.next();
				exists.add(row[0]);
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
			try {
				if (result != null) {
					result.close();
				}
			} catch (Exception e1) {
				ErrorReporter.report(e1);
			}
		}

		// Null when the query itself failed, so callers must handle null as well as an empty set.
		return exists;
	}

	@Override
	public final Collection findMatches(Collection items) {
		Set matches = null;
		// A null or empty collection returns null without any query, the same value a failed query
		// gives.
		if (items != null && items.size() > 0) {
			GenericRawResults result = null;
			try {
				StringBuilder query = new StringBuilder();
				query
						.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				Iterator i = items.iterator();
				int pos = 0;
				while (i.hasNext()) {
					Entity e = (Entity) i.next();
					// Commas go only between items; for example urls a'b and c give IN
					// ('a''b','c'), and a null url becomes the text 'null' through String.valueOf.
					if (pos > 0) {
						query.append(",");
					}
					// quotes are doubled so the url stays a single literal
					query.append("'").append(String.valueOf(e.getUrl()).replace("'", "''")).append("'");
					++pos;
				}
				query.append(")");
				result = entityDao.queryRaw(query.toString(), EMPTY_ARGS);

				matches = new TreeSet();
				Iterator cursor = result.getResults().iterator();
				while (cursor.hasNext()) {
					matches.add(((String[]) cursor.next())[0]);
				}

			} catch (SQLException e) {
				ErrorReporter.report(e);
			} finally {
				try {
					if (result != null) {
						result.close();
					}
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
		}

		return matches;
	}

	@Override
	public final int insert(Collection results) {
		int added = 0;
		if (results != null) {
			try {
				// Its Integer result counts entities stored together with their feed link; null
				// input or an SQL error gives 0.
				added = (Integer) transactions.callInTransaction(new SaveEntitiesCall(this, results));
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}

		return added;
	}

	@Override
	public final int delete(Collection results) {
		int purged = 0;
		if (results != null) {
			try {
				// Returns MarkEntriesRead's Integer result; null input or an SQL error gives 0.
				purged = (Integer) transactions
						.callInTransaction(new MarkEntriesRead(this, results));
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return purged;
	}
}
