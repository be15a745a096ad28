/*
 * Inserts each given Entity, stamped with the current time, plus a FeedEntity linking it to the
 * source's feed. It uses the source's DAOs and runs inside the transaction opened by
 * FeedUrlSource.insert.
 */
package com.cyvotia.app381393.feed;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class SaveEntitiesCall implements Callable {
	private Collection entities;
	private FeedUrlSource source;

	SaveEntitiesCall(FeedUrlSource src, Collection l) {
		this.source = src;
		this.entities = l;
	}

	@Override
	public final Object call() throws SQLException {

		int added = 0;
		Iterator i = entities.iterator();
		while (i.hasNext()) {
			Entity e = (Entity) i.next();
			e.setDateCreated(new Date());
			boolean entityCreated = source.entityDao.create(e) == 1;
			FeedEntity fe = new FeedEntity();
			fe.setFeed(source.feed);
			fe.setEntity(e);
			boolean feCreated = source.feedEntityDao.create(fe) == 1;

			// An entity counts only when both creates report one row; an exception from either
			// ends the loop and rolls back the transaction.
			if (entityCreated & feCreated) {
				added++;
			}
		}

		return added;
	}
}
