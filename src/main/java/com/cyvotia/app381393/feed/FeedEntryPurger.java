/*
 * Deletes a set of entry urls from the database inside the transaction that
 * FeedEntryStore.purgeExcess opens for it. It returns the number of Entity rows removed, as an
 * Integer.
 */
package com.cyvotia.app381393.feed;

import com.cyvotia.app381393.service.LogService;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {
	private FeedEntryStore feedStore;
	private Set urls;

	FeedEntryPurger(FeedEntryStore theStore, Set u) {
		feedStore = theStore;
		urls = u;
	}

	@Override
	public final Object call() throws SQLException {
		int purged = 0;
		for (Object url : urls) {
			String entryUrl = (String) url;
			LogService.getLogger().info("FeedEntryPurger purging entry " + entryUrl);

			// The FeedEntity links for the url go first, so no link row is left pointing at a
			// deleted entry; only Entity deletions are counted.
			DeleteBuilder feedDeleteBuilder = feedStore.feedEntityDao
					.deleteBuilder();
			Where where = feedDeleteBuilder.where();
			where.eq("entity_id", entryUrl);
			PreparedDelete preparedDelete = feedDeleteBuilder
					.prepare();
			feedStore.feedEntityDao.delete(preparedDelete);

			DeleteBuilder dBuilder = feedStore.entityDao.deleteBuilder();
			Where dWhere = dBuilder.where();
			dWhere.eq("url", entryUrl);
			PreparedDelete dDelete = dBuilder.prepare();
			purged += feedStore.entityDao.delete(dDelete);
		}

		return purged;
	}
}
